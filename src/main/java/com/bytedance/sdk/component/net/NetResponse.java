/*
 * Keeps a response's status, body and headers as given; isSuccess counts only the 2xx range, so
 * 200 and 299 pass while 199, 300 and 404 do not.
 */
package com.bytedance.sdk.component.net;

import java.util.Map;

/** A server's answer: its HTTP status, body and headers. */
public class NetResponse {
    private final int code;
    private final String body;
    private final Map<String, String> headers;

    public NetResponse(int code, String body, Map<String, String> headers) {
        this.code = code;
        this.body = body;
        this.headers = headers;
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
