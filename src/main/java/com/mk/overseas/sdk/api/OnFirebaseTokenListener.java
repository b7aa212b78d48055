/*
 * Receives a Firebase token string and, separately, a push message string.
 */
package com.mk.overseas.sdk.api;

public interface OnFirebaseTokenListener {
    void firebaseToken(String firebaseToken);

    void firebasePushMsg(String msg);
}
