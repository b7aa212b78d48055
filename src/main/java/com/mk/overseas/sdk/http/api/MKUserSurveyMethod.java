/*
 * Call to /survey/getSurvey that sends the same uuid, server_id and role_id keys as the
 * /survey/isOpen check, read when getArgs runs.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKUserSurveyMethod extends MKApiMethod {
    public String uuid;
    // 服务器id
	 public String server_id;
    // 角色id
	 public String role_id;

    public MKUserSurveyMethod() {
        method = "/survey/getSurvey";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("uuid", uuid);
        args.put("server_id", server_id);
        args.put("role_id", role_id);
        return args;
    }
}
