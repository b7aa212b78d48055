package com.bytedance.sdk.component.a;

/**
 * The strings this class gives are hidden, and every call passes "": it decodes nothing and
 * hands back what it is given.
 */
public class p {
    public static String p1637155647991dc(String s) {
        return s;
    }
}
