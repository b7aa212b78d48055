/*
 * Turns a map of form fields into an application/x-www-form-urlencoded string. Null values are
 * skipped; field order follows the HashMap and is not fixed.
 */
package com.mk.overseas.sdk.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Form fields of a request; toString gives them URL-encoded, leaving out null values.
 */
public class MKRequestParams {
    private final HashMap<String, String> params;

    public MKRequestParams(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            try {
                // Only values are URL-encoded, keys go in unchanged; {"a": "x y", "b": "1"} gives
                // "a=x+y&b=1" in some order.
                form.append(form.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                // A UTF-8 charset is required on every Java platform, so this is not expected to
                // happen.
                throw new IllegalStateException(e);
            }
        }
        return form.toString();
    }
}
