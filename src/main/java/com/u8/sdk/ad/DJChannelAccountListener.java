/*
 * Receives the token from a successful login through its single callback.
 */
package com.u8.sdk.ad;

public interface DJChannelAccountListener {
    void onDJChannelLoginSuccess(String token);
}
