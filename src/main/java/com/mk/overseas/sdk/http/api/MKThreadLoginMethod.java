/*
 * Call to /login/hwThirdAccount that sends open_id, token and type; unlike the bind call, type
 * goes out under the key type.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKThreadLoginMethod extends MKApiMethod {

	public MKThreadLoginMethod() {
		method = "/login/hwThirdAccount";
	}

	public String open_id;
	public String type;
	public String token;

	@Override
	public HashMap<String, String> getArgs() {
		args.put("open_id", open_id);
		args.put("token", token);
		args.put("type", type);
		return args;
	}
}
