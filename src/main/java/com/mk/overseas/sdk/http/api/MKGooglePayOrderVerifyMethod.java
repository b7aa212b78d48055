/*
 * Describes the Google Play order verification call: it sets the inherited method to
 * MKConstants.HTTP_GOOGLE_ORDER_VERIFY, and callers fill the public fields before asking for the
 * arguments.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

public class MKGooglePayOrderVerifyMethod extends MKApiMethod {
    public String receipt_data;
    public String order_token;
    public String uuid;
    public String token;
    public String order_id;
    public String pay_time;
    public String status;
    public String user_name;
    public String receipt_signature;
    public String server_id;

    public MKGooglePayOrderVerifyMethod() {
        method = MKConstants.HTTP_GOOGLE_ORDER_VERIFY;
    }

    /**
     * Writes each public field into the inherited args map under a matching key and returns that
     * same map, so fields must be set before this call.
     */
    @Override
    public HashMap<String, String> getArgs() {
        args.put("receipt_data", receipt_data);
        args.put("order_token", order_token);
        args.put("uuid", uuid);
        args.put("token", token);
        args.put("order_id", order_id);
        args.put("pay_time", pay_time);
        args.put("status", status);
        args.put("user_name", user_name);
        args.put("receipt_signature", receipt_signature);
        args.put("server_id", server_id);
        return args;
    }
}
