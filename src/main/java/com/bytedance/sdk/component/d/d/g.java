package com.bytedance.sdk.component.d.d;

/**
 * The strings this class gives are hidden, and every call passes "": it decodes nothing and
 * hands back what it is given.
 */
public class g {
    public static String g1637155647950dc(String s) {
        return s;
    }
}
