package com.bytedance.sdk.openadsdk.l;

/**
 * The strings this class gives are hidden, and every call passes "": it decodes nothing and
 * hands back what it is given.
 */
public class q {
    public static String q1637155647946dc(String s) {
        return s;
    }
}
