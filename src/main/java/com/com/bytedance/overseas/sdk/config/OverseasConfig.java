/*
 * One eagerly created instance whose getValue reads the default locale's country on each call, so
 * it follows locale changes.
 */
package com.com.bytedance.overseas.sdk.config;

import java.util.Locale;

/** Where the SDK serves: the device's region. */
public class OverseasConfig {
    private static final OverseasConfig instance = new OverseasConfig();

    public static OverseasConfig getInstance() {
        return instance;
    }

    public String getValue() {
        return Locale.getDefault().getCountry();
    }
}
