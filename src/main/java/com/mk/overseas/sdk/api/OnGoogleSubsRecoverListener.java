/*
 * Single callback reporting a subscription restore's outcome as an integer code.
 */
package com.mk.overseas.sdk.api;

public interface OnGoogleSubsRecoverListener {
    void OnRestoreCallback(int code);
}
