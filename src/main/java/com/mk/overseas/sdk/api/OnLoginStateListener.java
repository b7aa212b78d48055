/*
 * Login outcomes: success with display name and visitor flag, failure, bind type, account switch.
 */
package com.mk.overseas.sdk.api;

public interface OnLoginStateListener {
    void loginSuccess(String showName, Boolean isVisitor);

    void loginFail();

    void bindSuccess(int type);

    void switchLoginSuccess(String showName);
}
