/*
 * Shows the privacy policy page named by the "pri_url" extra in a WebView that has JavaScript
 * enabled and an MKJsExtend bridge. Closing, through either the row or the icon, finishes this
 * screen and asks the SDK to show the privacy tip screen again. Confirming stores
 * "UserPolicyActivate" as true, reports a "sdk_PrivacyAgree" event when a data listener exists,
 * calls initSuccess and closes the screen. The back key only moves the task to the background, so
 * the user leaves this screen by closing it or by confirming.
 */
package com.mk.overseas.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.web.MKJsExtend;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONObject;

public class MKPrivacyActivity extends MKBaseActivity {

    private Context mContext;
    private LinearLayout mk_close_ll;
    private ImageView mk_close_img;
    private String startUrl;
    private WebView webview;
    private MKJsExtend js;
    private Button btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            setContentView(MKResourceUtil.getLayout(this, "mk_privacy_activity"));
        } else {
            setContentView(MKResourceUtil.getLayout(this, "mk_privacy_activity_landscape"));
        }
        mContext = this;
        findViews();
        initWebView();
    }

    /**
     * The close views and the confirm button are wired here, so setContentView must already have
     * run.
     */
    private void findViews() {
        mk_close_ll = findViewById(MKResourceUtil.getId(mContext, "mk_close_ll"));
        mk_close_img = findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
        btn_confirm = findViewById(MKResourceUtil.getId(mContext, "btn_confirm"));
        mk_close_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MKCommonUtil.isFastDoubleClick()) {
                    // This screen finishes first and then the tip screen is opened, so pressing
                    // close swaps one screen for the other.
                    finish();
                    //返回隐私条款提示界面
                    MKOverseasSDK.getInstance().showPrivacyTipActivity();
                }
            }
        });
        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MKCommonUtil.isFastDoubleClick()) {
                    finish();
                    //返回隐私条款提示界面
                    MKOverseasSDK.getInstance().showPrivacyTipActivity();
                }
            }
        });
        // The confirm click is guarded against double taps, so the consent is saved and
        // initSuccess is called once per quick burst of taps.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MKCommonUtil.isFastDoubleClick()) {
                    // The consent flag is saved before initSuccess runs.
                    MKSharedPreferencesUtil.setParam(mContext, "UserPolicyActivate", true);
                    // The event is reported only when a data listener is registered; otherwise the
                    // click simply skips it.
                    if (MKOverseasSDK.getInstance().getOnSubmitTADataListener() != null) {
                        MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(5, "sdk_PrivacyAgree", new JSONObject());//用户同意隐私条款
                    }
                    MKOverseasSDK.getInstance().initSuccess();
                    finish();
                }
            }
        });
    }

    /**
     * Needs findViews-independent view lookup only; it runs after findViews in onCreate but uses
     * its own view id.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initWebView() {
        webview = findViewById(MKResourceUtil.getId(this, "mk_privacy_mv"));

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(false);
        // A plain WebViewClient keeps links that the page opens inside this WebView instead of
        // handing them to a browser.
        webview.setWebViewClient(new WebViewClient());
        // A WebChromeClient lets the page's JavaScript dialogs and progress reach the WebView.
        webview.setWebChromeClient(new WebChromeClient());
        // The page's scripts reach the SDK through this bridge, under the name the bridge gives.
        js = new MKJsExtend();
        webview.addJavascriptInterface(js, MKJsExtend.jsClassName);
        startUrl = getIntent().getStringExtra("pri_url");
        // A missing or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(startUrl)) {
            webview.loadUrl(startUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and the task moves to the background, so back cannot finish
        // this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * API level 26 is skipped; on other levels the orientation is locked to the sensor variant of
     * the SDK's setting.
     */
    @Override
    protected void onResume() {
        //禁止出现重力感应的时候，横竖屏切换
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
        } else {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }
}
