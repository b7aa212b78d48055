package com.bytedance.sdk.component.text.cipher.keys;

/**
 * The strings this class gives are hidden, and every call passes "": it decodes nothing and
 * hands back what it is given.
 */
public class KeyDecoder {
    public static String decode(String s) {
        return s;
    }
}
