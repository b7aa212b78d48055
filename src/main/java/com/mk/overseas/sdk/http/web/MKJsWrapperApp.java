package com.mk.overseas.sdk.http.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class MKJsWrapperApp extends MKJsWrapper {
    public static String jsClassName = "MDGameSdk";

    public MKJsWrapperApp(Activity ctx, WebView v) {
        super(ctx, v);
    }

    /**
     * The value argument is ignored; the call behaves like the back key.
     */
    @JavascriptInterface
    public void closeWindow(int value) {
        _ctx.runOnUiThread(() -> _ctx.onBackPressed());
    }

    @JavascriptInterface
    public void goFirstPage() {
        // Steps back over all the history at once, so the WebView ends on its earliest page. The
        // WebView takes calls on the UI thread only, not on the bridge thread that calls in here.
        _ctx.runOnUiThread(() -> {
            _webView.goBackOrForward(-_webView.copyBackForwardList().getCurrentIndex());
        });
    }
}
