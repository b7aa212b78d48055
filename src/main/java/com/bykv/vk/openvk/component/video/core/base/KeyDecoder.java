package com.bykv.vk.openvk.component.video.core.base;

/**
 * The strings this class gives are hidden, and every call passes "": it decodes nothing and
 * hands back what it is given.
 */
public class KeyDecoder {
    public static String decodeKey(String s) {
        return s;
    }
}
