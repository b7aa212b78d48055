/*
 * Both methods open the same private file, mk_overseas_sdk. setParam picks the put method from the
 * value's runtime type and getParam picks the get method from the default's type, so a key written
 * as an Integer needs an Integer default to be read back.
 */
package com.mk.overseas.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values; the type of the default decides the type read.
 */
public class MKSharedPreferencesUtil {
    private static final String FILE_NAME = "mk_overseas_sdk";

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type is stored as its toString, so a Long 5 becomes "5"; a null value
            // removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // Here the default must be a String or null, otherwise the cast fails.
        return sp.getString(key, (String) defaultObject);
    }
}
