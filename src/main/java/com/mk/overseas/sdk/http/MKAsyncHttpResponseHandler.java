package com.mk.overseas.sdk.http;

/**
 * Callbacks of one MKAsyncHttpClient request, all on the main thread: onStart, then onSuccess
 * with the body or onFailure, then onFinish.
 */
public class MKAsyncHttpResponseHandler {
    public void onStart() {
    }

    public void onFinish() {
    }

    public void onSuccess(String content) {
    }

    public void onFailure(Throwable error) {
    }
}
