/*
 * Shows the user policy page in a WebView with two JavaScript bridges attached. The page address
 * comes from the user_policy preference. When it is at least five characters long, its last five
 * characters are replaced by a language-specific suffix taken from the default locale. onCreate
 * sets the layout and status-bar style, wires the back controls, then builds and loads the
 * WebView. onResume applies the SDK's screen orientation.
 */
package com.mk.overseas.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.web.MKJsExtend;
import com.mk.overseas.sdk.http.web.MKJsWrapperApp;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.Locale;

public class MKUserCenterPrivacyActivity extends MKBaseActivity {
    private Context mContext;
    private LinearLayout mk_back_ll;

    private ImageView mk_back_img;
    private WebView webview;
    private String startUrl;
    private MKJsExtend js;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_user_center_privacy_activity"));
        mContext = this;
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        findViews();
        initWebView();
    }

    /**
     * Both back controls close the screen. A tap that isFastDoubleClick flags as a quick repeat is
     * ignored.
     */
    private void findViews() {
        mk_back_ll = findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img = findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));
        mk_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
            }
        });
        mk_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initWebView() {
        webview = (WebView) findViewById(MKResourceUtil.getId(this, "mk_privacy_mv"));
        //支持JavaScript
        webview.getSettings().setJavaScriptEnabled(true);
        //禁止用户点击缩放
        webview.getSettings().setSupportZoom(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser. The WebChromeClient gives the page basic dialog and progress
        // support.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
        // The page's scripts reach the SDK through these bridges, under the names the bridges give.
        js = new MKJsExtend();
        webview.addJavascriptInterface(js, MKJsExtend.jsClassName);
        webview.addJavascriptInterface(new MKJsWrapperApp(this, webview), MKJsWrapperApp.jsClassName);
        //获取用户协议地址
        startUrl = (String) MKSharedPreferencesUtil.getParam(mContext, "user_policy", "");

        // 按系统语言替换地址末尾的 ".html" 部分
        if (startUrl.length() >= 5) {
            if (Locale.getDefault().getLanguage().equals("zh")) {
                if (!Locale.getDefault().getCountry().equals("CN")) {
                    startUrl = startUrl.substring(0, startUrl.length() - 5) + "/FT.html";
                }
            } else {
                if (Locale.getDefault().getLanguage().equals("en") || Locale.getDefault().getLanguage().equals("ja") || Locale.getDefault().getLanguage().equals("ko")) {
                    startUrl = startUrl.substring(0, startUrl.length() - 5) + "/" + Locale.getDefault().getLanguage().toUpperCase() + ".html";
                } else {
                    startUrl = startUrl.substring(0, startUrl.length() - 5) + "/EN.html";
                }
            }
        }

        if (!TextUtils.isEmpty(startUrl)) {
            webview.loadUrl(startUrl);
        }
    }

    @Override
    protected void onResume() {
        // Android 8.0 (API 26) 上不设置屏幕方向
        if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Values other than SCREEN_PORTRAIT get sensor landscape. The request is made before
            // super.onResume.
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                //竖屏逻辑
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                //横屏逻辑
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }
}
