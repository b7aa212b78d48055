/*
 * Base for server calls: a subclass sets method to a path and overrides getArgs to fill args. A
 * send method then joins base_url from the SDK parameter map with that path, signs the arguments
 * through MKHttpUtil and hands the result to a new MKAsyncHttpClient with the caller's handler.
 * get and getUrl put the signed string in the query, while the post variants wrap it in
 * MKRequestParams. Plain calls sign with game_key; order and Google calls sign with game_secret.
 */
package com.mk.overseas.sdk.http.api;

import android.content.Context;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.entity.MKGoogleRecoverInfo;
import com.mk.overseas.sdk.http.MKAsyncHttpClient;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.MKRequestParams;
import com.mk.overseas.sdk.util.MKHttpUtil;
import com.mk.overseas.sdk.util.MKLogger;

import java.util.HashMap;

public class MKApiMethod {
	private static String TAG = "MKOverseasSDK";
	/**
	 * 请求的功能
	 */
	public String method = "";

	/**
	 * 请求参数
	 */
	protected HashMap<String, String> args = new HashMap<String, String>();

	/**
	 * get方法获得参数
	 * 
	 * @return HashMap<String,String> 参数
	 */
	public HashMap<String, String> getArgs() {
		// Subclasses put their fields into this shared map before returning it, so entries persist
		// across calls and a second request on the same object resends earlier keys.
		return args;
	}

	/**
	 * 获取url
	 * 
	 * @return 带签名参数的完整请求地址
	 */
	public String getUrl() {
		// Builds the same URL that get sends, ending in ? followed by the signed query string, but
		// sends nothing.
		String url = MKOverseasSDK.getParamsMap().get("base_url") + method + "?";
		String params = MKHttpUtil.makeRquest(getArgs(), MKOverseasSDK
				.getParamsMap().get("game_key"));
		return url + params;
	}

	/**
	 * 回调请求
	 * 
	 * @param handle
	 */
	public void get(MKAsyncHttpResponseHandler handle) {
		MKAsyncHttpClient client = new MKAsyncHttpClient();
		// For get the path ends in ?, and the signed parameters follow it, e.g. base_url +
		// /login/hw + ? + params.
		String url = MKOverseasSDK.getParamsMap().get("base_url") + method + "?";
		String params = MKHttpUtil.makeRquest(getArgs(), MKOverseasSDK
				.getParamsMap().get("game_key"));
		MKLogger.i(TAG, url + params);
		client.get(url + params, handle);
	}

	/**
	 * 回调请求
	 * 
	 * @param handle
	 */
	public void post(MKAsyncHttpResponseHandler handle) {
		MKAsyncHttpClient client = new MKAsyncHttpClient();
		// No ? is appended here, because the signed data travels as request params; the ? appears
		// only in the log line.
		String url = MKOverseasSDK.getParamsMap().get("base_url") + method;
		MKRequestParams params = new MKRequestParams(MKHttpUtil.makePostData(
				getArgs(), MKOverseasSDK.getParamsMap().get("game_key")));
		MKLogger.i(TAG, url + "?" + params);
		client.post(url, params, handle);
	}

	/**
	 * Signs the order's data together with getArgs using game_secret instead of game_key;
	 * mkGoogleOrderInfo must be non-null, since getData is called on it.
	 */
	public void postGoogleOrder(final MKGoogleOrderInfo mkGoogleOrderInfo,
			MKAsyncHttpResponseHandler handle) {
		MKAsyncHttpClient client = new MKAsyncHttpClient();
		String url = MKOverseasSDK.getParamsMap().get("base_url") + method;
		MKRequestParams params = new MKRequestParams(
				MKHttpUtil.makePostGoogleData(mkGoogleOrderInfo.getData(),
						getArgs(), MKOverseasSDK.getParamsMap().get(
								"game_secret")));
		MKLogger.i(TAG, url + "?" + params);
		client.post(url, params, handle);
	}

	/**
	 * Same as postGoogleOrder, but the data comes from a recovery record.
	 */
	public void postGoogleRecoverOrder(MKGoogleRecoverInfo recoverInfo,
			MKAsyncHttpResponseHandler handle) {
		MKAsyncHttpClient client = new MKAsyncHttpClient();
		String url = MKOverseasSDK.getParamsMap().get("base_url") + method;
		MKRequestParams params = new MKRequestParams(
				MKHttpUtil.makePostGoogleData(recoverInfo.getData(), getArgs(),
						MKOverseasSDK.getParamsMap().get("game_secret")));
		MKLogger.i(TAG, url + "?" + params);
		client.post(url, params, handle);
	}

	/**
	 * Like post(handle), but signed with game_secret.
	 */
	public void postOrder(MKAsyncHttpResponseHandler handle) {
		MKAsyncHttpClient client = new MKAsyncHttpClient();
		String url = MKOverseasSDK.getParamsMap().get("base_url") + method;
		MKRequestParams params = new MKRequestParams(MKHttpUtil.makePostData(
				getArgs(), MKOverseasSDK.getParamsMap().get("game_secret")));
		MKLogger.i(TAG, url + "?" + params);
		client.post(url, params, handle);
	}

	/**
	 * Like post(handle), but passes ctx to the client and logs under the tag url rather than TAG.
	 */
	public void post(Context ctx, MKAsyncHttpResponseHandler handle) {
		MKAsyncHttpClient client = new MKAsyncHttpClient();
		String url = MKOverseasSDK.getParamsMap().get("base_url") + method;
		MKRequestParams params = new MKRequestParams(MKHttpUtil.makePostData(
				getArgs(), MKOverseasSDK.getParamsMap().get("game_key")));
		MKLogger.i("url", url + "?" + params);
		client.post(ctx, url, params, handle);
	}

}
