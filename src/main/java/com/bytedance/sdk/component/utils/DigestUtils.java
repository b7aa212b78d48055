package com.bytedance.sdk.component.utils;

import com.mk.overseas.sdk.util.MKHttpUtil;

public class DigestUtils {
    /** The lower-case hex MD5 of the text. */
    public static String digest(String text) {
        return MKHttpUtil.signMD5(text);
    }
}
