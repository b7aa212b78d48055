/*
 * Gives page script a string key-value store through two bridge calls: set stores a value under a
 * key, and get returns it, or null when the key is absent.
 */
package com.mk.overseas.sdk.http.web;

import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

public class MKJsExtend {
    public static String jsClassName = "MKJsExtend";

    private Map<String, String> valueMap = new HashMap<String, String>();

    @JavascriptInterface
    public void set(String key, String value) {
        valueMap.put(key, value);
    }

    @JavascriptInterface
    public String get(String key) {
        return valueMap.get(key);
    }
}
