package com.u8.sdk;

import java.util.Properties;

/**
 * The SDK parameters, read from the settings file in assets.
 */
public class SDKParams {
    private final Properties params;

    public SDKParams(Properties params) {
        this.params = params;
    }

    public String getString(String key) {
        return params.getProperty(key);
    }

    public int getInt(String key) {
        String value = params.getProperty(key);
        return value == null || value.trim().isEmpty() ? 0 : Integer.parseInt(value.trim());
    }
}
