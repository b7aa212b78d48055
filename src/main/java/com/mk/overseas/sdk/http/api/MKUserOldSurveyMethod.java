/*
 * Builds the call named by HTTP_USER_OLD_SURVEY: the constructor fixes its method constant, and
 * getArgs writes the three fields into the inherited args map.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

public class MKUserOldSurveyMethod extends MKApiMethod {
    public String server_id;
    public String role_id;
    public String uuid;

    public MKUserOldSurveyMethod() {
        method = MKConstants.HTTP_USER_OLD_SURVEY;
    }

    @Override
    public HashMap<String, String> getArgs() {
        // Each getArgs call overwrites these keys with the fields' current values.
        args.put("server_id", server_id);
        args.put("role_id", role_id);
        args.put("uuid", uuid);
        return args;
    }
}
