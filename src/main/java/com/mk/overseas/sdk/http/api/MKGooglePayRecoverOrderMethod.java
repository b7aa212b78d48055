/*
 * Describes the subscription restore call, carrying receipt data, uuid and token as its arguments.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

public class MKGooglePayRecoverOrderMethod extends MKApiMethod {
    public String receipt_data;
    public String uuid;
    public String token;

    public MKGooglePayRecoverOrderMethod() {
        method = MKConstants.HTTP_GOOGLE_SUBS_RECOVER;
    }

    /**
     * Puts the three fields into the inherited args map and returns that map.
     */
    @Override
    public HashMap<String, String> getArgs() {
        args.put("receipt_data", receipt_data);
        args.put("uuid", uuid);
        args.put("token", token);
        return args;
    }
}
