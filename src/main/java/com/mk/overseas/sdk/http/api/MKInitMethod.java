/*
 * Names the settings-init call by its method constant and adds no arguments of its own.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

public class MKInitMethod extends MKApiMethod {
    public MKInitMethod() {
        method = MKConstants.HTTP_SETTING_INIT;
    }
}
