/*
 * Receives push messages and the push token from getFirebasePushData.
 */
package com.u8.sdk.ad;

public interface OnFirebasePushListener {
    void firebasePushMsg(String msg);

    void firebaseToken(String token);
}
