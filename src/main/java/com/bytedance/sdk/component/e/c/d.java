package com.bytedance.sdk.component.e.c;

/**
 * The strings this class gives are hidden, and every call passes "": it decodes nothing and
 * hands back what it is given.
 */
public class d {
    public static String d1637155647850dc(String s) {
        return s;
    }
}
