package com.bytedance.sdk.component.data.codec.keys;

/**
 * The strings this class gives are hidden, and every call passes "": it decodes nothing and
 * hands back what it is given.
 */
public class FieldKeyDecoder {
    public static String decodeFieldKey(String s) {
        return s;
    }
}
