package com.mk.overseas.sdk.util;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.u8.sdk.utils.GUtils;

/**
 * Device facts sent with every request, read through GUtils with the SDK's activity.
 */
public class MKMobileUtil {
    public static String getAndroidId() {
        return GUtils.getAndroidID(MKOverseasSDK.getContext());
    }

    public static String getProductType() {
        return GUtils.getProductType();
    }

    public static String getSystemSdk() {
        return GUtils.getSystemSdk();
    }

    public static String getMac() {
        return GUtils.getMacAddress(MKOverseasSDK.getContext());
    }
}
