/*
 * Request descriptor that only sets the inherited method to MKConstants.HTTP_ACTIVA_SDK.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

public class MKActivateMethod extends MKApiMethod {
    public MKActivateMethod() {
        method = MKConstants.HTTP_ACTIVA_SDK;
    }
}
