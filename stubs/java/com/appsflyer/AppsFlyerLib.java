/*
 * Stand-in for the AppsFlyer SDK, whose host is AppsFlyer's attribution service. The real
 * com.appsflyer:af-android-sdk 6.13.0 resolves, but on the JVM (Robolectric) AppsFlyerLib.init
 * fails with NoClassDefFoundError: the SDK refers to its licence-check add-on (com.appsflyer.lvl),
 * which is neither in the AAR nor among its dependencies, and the JVM's bytecode verifier loads it
 * where Android's runtime does not. It ran only with bytecode verification turned off (the
 * diagnostic JVM option -XX:-BytecodeVerificationRemote), which this project does not take on; it
 * would also send to AppsFlyer's servers, which cannot be reached here. This stand-in keeps an
 * AppsFlyer id per install, gives the conversion data it knows once started (first launch, install
 * time), and logs each event with the customer user id.
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerConversionListener conversionListener;
    private String customerUserId;
    private boolean debugLog;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        log("init with dev key " + devKey);
        return this;
    }

    /** No device ids are collected here, so these settings change nothing. */
    public void setCollectOaid(boolean collect) {
    }

    public void setCollectAndroidID(boolean collect) {
    }

    public void setCollectIMEI(boolean collect) {
    }

    public void start(Context context) {
        SharedPreferences prefs = prefs(context);
        boolean firstLaunch = !prefs.contains("install_time");
        if (firstLaunch) {
            prefs.edit().putLong("install_time", System.currentTimeMillis()).apply();
        }
        Map<String, Object> conversion = new HashMap<>();
        conversion.put("is_first_launch", firstLaunch);
        conversion.put("install_time", prefs.getLong("install_time", 0));
        AppsFlyerConversionListener listener = conversionListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onConversionDataSuccess(conversion));
        }
        log("start, AppsFlyer id " + getAppsFlyerUID(context));
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = prefs(context);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + (new SecureRandom().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        log("event " + eventName + " " + eventValues + " for customer " + customerUserId + ", AppsFlyer id " + getAppsFlyerUID(context));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
    }

    private void log(String line) {
        if (debugLog) {
            Log.d(TAG, line);
        }
    }
}
