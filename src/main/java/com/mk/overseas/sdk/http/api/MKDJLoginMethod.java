/*
 * Call to /login/hwStandAlone whose getArgs sends only device_id, which is read at send time and
 * so must be set first.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

/**
 * 单机模式登录接口
 */
public class MKDJLoginMethod extends MKApiMethod {
    public String device_id;
    
    public MKDJLoginMethod() {
        method = "/login/hwStandAlone";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("device_id", device_id);
        return args;
    }
}
