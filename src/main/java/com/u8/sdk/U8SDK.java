/*
 * Starts from the Application: onAppAttachBaseContext loads the settings file from assets into
 * SDKParams and, when the settings name a proxy class, creates that IApplicationListener and
 * passes every later application hook to it. Later, init is called with the game activity and
 * builds the user and pay plug-ins by reflection from class names in the same settings, so it
 * depends on the attach step having run first. The plug-ins report back through onResult,
 * onLoginResult and onSwitchAccount, which store what they need and pass it on to the U8Platform
 * singleton. Activity lifecycle calls go to the one registered ActivityCallbackAdapter, if there
 * is one.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;

import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

/**
 * The U8 core: it reads the settings file in assets, hands the application hooks to the game's
 * IApplicationListener, creates the user and pay plug-ins that the settings name, forwards the
 * game activity's lifecycle and passes the plug-ins' results to U8Platform.
 */
public class U8SDK {
    private static final String TAG = "U8SDK";
    private static final String CONFIG_FILE = "developer_config.properties";

    /**
     * Created on the first getInstance call and kept for the life of the process, so every caller
     * shares this one object's state.
     */
    private static U8SDK instance;

    private Application application;
    private Activity context;
    private SDKParams sdkParams;
    private IApplicationListener applicationListener;
    private ActivityCallbackAdapter activityCallback;
    private U8UserAdapter user;
    private IPay pay;
    private UToken uToken;
    /**
     * Copied into each UToken that parseToken builds, so setIsVisitor must be called before the
     * login result it should mark.
     */
    private Boolean isVisitor = false;
    private String distinctID;
    private String afID;

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        Properties properties = new Properties();
        // try-with-resources closes the asset stream. If the file is missing or can't be read, the
        // error is only logged and the properties stay empty, so later lookups return null and
        // getInt returns 0.
        try (InputStream in = base.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (Exception e) {
            Log.e(TAG, "read " + CONFIG_FILE + " failed", e);
        }
        sdkParams = new SDKParams(properties);
        String proxyName = sdkParams.getString("U8_APPLICATION_PROXY_NAME");
        if (proxyName != null) {
            try {
                // The class needs a public no-argument constructor. A missing class, or one that
                // is not an IApplicationListener, lands in the catch and leaves the listener null.
                applicationListener = (IApplicationListener) Class.forName(proxyName).newInstance();
            } catch (Exception e) {
                Log.e(TAG, "create application listener " + proxyName + " failed", e);
            }
        }
        // With no listener, this hook and the application hooks below are dropped without a trace.
        if (applicationListener != null) applicationListener.onProxyAttachBaseContext(base);
    }

    public void onAppCreate(Application application) {
        this.application = application;
        if (applicationListener != null) applicationListener.onProxyCreate();
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        if (applicationListener != null) applicationListener.onProxyConfigurationChanged(newConfig);
    }

    public void onTerminate() {
        if (applicationListener != null) applicationListener.onProxyTerminate();
    }

    /** Creates the plug-ins with the game activity; a plug-in that can't be created fails init. */
    public void init(Activity activity) {
        this.context = activity;
        try {
            user = (U8UserAdapter) createPlugin("U8_USER_PLUGIN", activity);
            pay = (IPay) createPlugin("U8_PAY_PLUGIN", activity);
        } catch (Exception e) {
            Log.e(TAG, "create plug-in failed", e);
            // Both plug-ins are cleared, so a user plug-in that was built before the pay plug-in
            // failed is not kept.
            user = null;
            pay = null;
            onResult(U8Platform.CODE_INIT_FAIL, "plug-in failed: " + e);
        }
    }

    private Object createPlugin(String key, Activity activity) throws Exception {
        // The named class needs a public constructor that takes an Activity. A missing key passes
        // a null name to Class.forName, and a null sdkParams (attach has not run yet) also throws;
        // either way, init's catch reports CODE_INIT_FAIL.
        return Class.forName(sdkParams.getString(key)).getConstructor(Activity.class).newInstance(activity);
    }

    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult code:" + code + " msg:" + msg);
        U8Platform.getInstance().onResult(code, msg);
    }

    /** The plug-in's login result, a JSON with platformUserName, becomes the UToken of the account. */
    public void onLoginResult(String result) {
        // The token is stored before U8Platform is told, so getUToken already returns it inside
        // the game's login callback.
        uToken = parseToken(result);
        U8Platform.getInstance().onLoginResult(uToken);
    }

    public void onSwitchAccount(String result) {
        uToken = parseToken(result);
        U8Platform.getInstance().onSwitchAccount(uToken);
    }

    private UToken parseToken(String result) {
        JSONObject json;
        try {
            // A result that is not valid JSON is read as an empty object instead of throwing, so a
            // token is still built from optString's fallback values.
            json = new JSONObject(result);
        } catch (Exception e) {
            json = new JSONObject();
        }
        String account = json.optString("platformUserName");
        // The account name fills both userID and sdkUserID: {"platformUserName":"p1","token":"t1"}
        // becomes UToken("p1", "p1", "t1", isVisitor).
        return new UToken(account, account, json.optString("token"), isVisitor);
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        // Only one callback is held: setting another one replaces it, and passing null turns off
        // all the forwards below.
        this.activityCallback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onStart() {
        if (activityCallback != null) activityCallback.onStart();
    }

    public void onRestart() {
        if (activityCallback != null) activityCallback.onRestart();
    }

    public void onResume() {
        if (activityCallback != null) activityCallback.onResume();
    }

    public void onPause() {
        if (activityCallback != null) activityCallback.onPause();
    }

    public void onStop() {
        if (activityCallback != null) activityCallback.onStop();
    }

    public void onDestroy() {
        if (activityCallback != null) activityCallback.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) activityCallback.onNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) activityCallback.onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public int getCurrChannel() {
        // Reads U8_CHANNEL through SDKParams.getInt: an absent or blank value gives 0, " 3 " gives
        // 3, and a non-numeric value throws NumberFormatException.
        return sdkParams.getInt("U8_CHANNEL");
    }

    public U8UserAdapter getUser() {
        return user;
    }

    public IPay getPay() {
        return pay;
    }

    public UToken getUToken() {
        return uToken;
    }

    public void setIsVisitor(Boolean isVisitor) {
        this.isVisitor = isVisitor;
    }

    public String getDistinctID() {
        return distinctID;
    }

    public void setDistinctID(String distinctID) {
        this.distinctID = distinctID;
    }

    public void setAfID(String afID) {
        this.afID = afID;
    }
}
