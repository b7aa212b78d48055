package com.bytedance.sdk.component.net.executor;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/** One request: its URL and headers. */
public abstract class NetExecutor {
    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    public void setUrl(String url) {
        this.url = url;
    }

    /** A header without a name cannot be sent, so it is left out. */
    public void addHeader(String name, String value) {
        if (!TextUtils.isEmpty(name)) {
            headers.put(name, value);
        }
    }
}
