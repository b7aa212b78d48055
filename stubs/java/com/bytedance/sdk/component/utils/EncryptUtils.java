/*
 * Stand-in for the ad SDK's body cipher, whose algorithm and key are not in this source (no key
 * is made up here): it passes the device report and the reply through unchanged.
 */
package com.bytedance.sdk.component.utils;

import org.json.JSONObject;

public class EncryptUtils {
    public static JSONObject encrypt(JSONObject json) {
        return json;
    }

    public static String decrypt(String text) {
        return text;
    }
}
