/*
 * Bridge subclass whose payOnclick hook does nothing here; a subclass may override it.
 */
package com.mk.overseas.sdk.http.web;

import android.app.Activity;
import android.webkit.WebView;

public class MKJsWrapperOnclick extends MKJsWrapper {

    protected MKJsWrapperOnclick(Activity ctx, WebView v) {
        super(ctx, v);
    }

    public void payOnclick(int type) {
    }
}
