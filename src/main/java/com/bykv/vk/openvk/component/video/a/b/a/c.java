package com.bykv.vk.openvk.component.video.a.b.a;

/**
 * The strings this class gives are hidden, and every call passes "": it decodes nothing and
 * hands back what it is given.
 */
public class c {
    public static String c1637155647980dc(String s) {
        return s;
    }
}
