/*
 * Call to /survey/isOpen for one role on one server; getArgs adds role_id, server_id and uuid,
 * read at send time.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKUserSurveyInitMethod extends MKApiMethod {
    public String uuid;
    public String server_id;
	 public String role_id;

    public MKUserSurveyInitMethod() {
        method = "/survey/isOpen";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("role_id", role_id);
        args.put("server_id", server_id);
        args.put("uuid", uuid);
        return args;
    }
}
