/*
 * Three callbacks: initialization success, initialization failure, and an app-exit notification.
 */
package com.mk.overseas.sdk.api;

public interface OnInitListener {
    void initSuccess();

    void initFail();

    void exitAppCallBack();
}
