/*
 * Base of the page-script bridges: holds the hosting activity and its WebView, and exposes toast
 * and alert calls that page script can make. Each exposed call moves to the UI thread before it
 * touches views, and the alert's single button finishes the activity.
 */
package com.mk.overseas.sdk.http.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKJsWrapper {
    protected WebView _webView;
    protected Activity _ctx;

    protected MKJsWrapper(Activity ctx, WebView v) {
        _webView = v;
        _ctx = ctx;
    }

    protected void setVebView(WebView v){
        _webView = v;
    }

    /**
     * Checks the URL the WebView shows at this moment, through the overload below.
     */
    protected boolean jsAuth() {
        return jsAuth(_webView.getUrl());
    }

    /**
     * Every URL fails this check here; a subclass can override it to let some through.
     */
    protected boolean jsAuth(String url) {
        return false;
    }

    /**
     * Page script calls in on its bridge thread; the toast and the alert show on the UI thread.
     */
    @JavascriptInterface
    public void showTips(String tips) {
        _ctx.runOnUiThread(() -> Toast.makeText(MKOverseasSDK.getContext().getApplication(), tips, Toast.LENGTH_SHORT).show());
    }

    @JavascriptInterface
    public void showAlert(String title){
        // One-argument form: the button label comes from the SDK's string resource named confirm.
        showAlert(title, MKOverseasSDK.getContext().getApplication().getString(MKResourceUtil.getString("confirm")));
    }

    @JavascriptInterface
    public void showAlert(String title, String btn){
        _ctx.runOnUiThread(() -> alert(title, btn));
    }

    private void alert(String title, String btn){
        AlertDialog quitDialog = new AlertDialog.Builder(_ctx).create();
        quitDialog.setTitle(title);
        // Pressing the only button closes the whole activity, not just the dialog.
        quitDialog.setButton(AlertDialog.BUTTON_POSITIVE, btn ,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        _ctx.finish();
                    }
                });
        quitDialog.show();
    }


}
