package com.bytedance.sdk.component.d.c.b;

/**
 * The strings this class gives are hidden, and every call passes "": it decodes nothing and
 * hands back what it is given.
 */
public class a_2 {
    public static String a1637155647962dc(String s) {
        return s;
    }
}
