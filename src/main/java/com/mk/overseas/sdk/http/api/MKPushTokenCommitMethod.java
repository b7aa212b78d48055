/*
 * Builds the push-token commit call: the constructor sets its method constant, and getArgs copies
 * the three public fields into the inherited args map.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

public class MKPushTokenCommitMethod extends MKApiMethod {
    public String uuid;
    public String token;
    public String deviceToken;

    public MKPushTokenCommitMethod() {
        method = MKConstants.HTTP_PUSH_TOKEN_COMMIT;
    }

    @Override
    public HashMap<String, String> getArgs() {
        // A field left unset goes in as a null value.
        args.put("uuid", uuid);
        args.put("token", token);
        args.put("deviceToken", deviceToken);
        return args;
    }
}
