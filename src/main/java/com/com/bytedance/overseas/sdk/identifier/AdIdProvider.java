package com.com.bytedance.overseas.sdk.identifier;

/**
 * The device's advertising id. It comes from Google Play services, which this build does not
 * have, so there is none (null).
 */
public class AdIdProvider {
    private static final AdIdProvider instance = new AdIdProvider();

    public static AdIdProvider getInstance() {
        return instance;
    }

    public String getAdId() {
        return null;
    }
}
