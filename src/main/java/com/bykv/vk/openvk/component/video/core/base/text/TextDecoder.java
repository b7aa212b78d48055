package com.bykv.vk.openvk.component.video.core.base.text;

/**
 * The strings this class gives are hidden, and every call passes "": it decodes nothing and
 * hands back what it is given.
 */
public class TextDecoder {
    public static String decodeText(String s) {
        return s;
    }
}
