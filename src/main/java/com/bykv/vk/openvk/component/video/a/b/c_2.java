package com.bykv.vk.openvk.component.video.a.b;

/**
 * The strings this class gives are hidden, and every call passes "": it decodes nothing and
 * hands back what it is given.
 */
public class c_2 {
    public static String c1637155647982dc(String s) {
        return s;
    }
}
