/*
 * Call to /order/google/add that sends account under the key user_name; account defaults to an
 * empty string rather than null.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

/**
 * 获取google订单
 */
public class MKGooglePayGetOrderMethod extends MKApiMethod {
    /**
     * 用户名
     */
    public String account = "";

    public MKGooglePayGetOrderMethod() {

        method = "/order/google/add";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("user_name", account);
        return args;
    }
}
