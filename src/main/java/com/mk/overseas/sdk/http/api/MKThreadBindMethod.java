/*
 * Call to /login/hwBindThirdAccount; getArgs copies the five public fields into args at send time.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKThreadBindMethod extends MKApiMethod {

	public MKThreadBindMethod() {
		method = "/login/hwBindThirdAccount";
	}

	public String token;
	public String uuid;
	public String third_token;
	public String open_id;
	public String type;

	@Override
	public HashMap<String, String> getArgs() {
		args.put("open_id", open_id);
		args.put("token", token);
		// The type field goes out under the key bind_type.
		args.put("bind_type", type);
		args.put("third_token", third_token);
		args.put("uuid", uuid);
		return args;
	}

}
