/*
 * Call to /login/hw that sends uuid and token; both are read only when getArgs runs, so set them
 * before sending.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKAutoLoginMethod extends MKApiMethod {
	public MKAutoLoginMethod() {
		method = "/login/hw";
	}

	public String uuid;
	public String token;


	@Override
	public HashMap<String, String> getArgs() {
		args.put("uuid", uuid);
		args.put("token", token);
		return args;
	}

}
