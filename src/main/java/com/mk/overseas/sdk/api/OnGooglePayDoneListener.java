/*
 * Single callback receiving an integer result code with its MKGoogleOrderInfo.
 */
package com.mk.overseas.sdk.api;

import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;

public interface OnGooglePayDoneListener {
    void payDoneCallBack(int code, MKGoogleOrderInfo mkGoogleOrderInfo);
}
