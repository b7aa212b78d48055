package com.bytedance.sdk.openadsdk.util;

/**
 * The strings this class gives are hidden, and every call passes "": it decodes nothing and
 * hands back what it is given.
 */
public class DeviceKeyDecoder {
    public static String decodeDeviceKey(String s) {
        return s;
    }
}
