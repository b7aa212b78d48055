package com.bytedance.sdk.component.d.c.a;

/**
 * The strings this class gives are hidden, and every call passes "": it decodes nothing and
 * hands back what it is given.
 */
public class b_2 {
    public static String b1637155647962dc(String s) {
        return s;
    }
}
