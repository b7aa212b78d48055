/*
 * Call that targets /login/hwStandAlone with only device_id, exactly as MKDJLoginMethod does.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKTouristLoginMethod extends MKApiMethod {
    public String device_id;
    
    public MKTouristLoginMethod() {
        method = "/login/hwStandAlone";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("device_id", device_id);
        return args;
    }

}
