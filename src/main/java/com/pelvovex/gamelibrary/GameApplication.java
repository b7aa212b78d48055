/*
 * A U8 application listener that records its latest instance in a static field and logs
 * onProxyCreate. Its other proxy callbacks do nothing.
 */
package com.pelvovex.gamelibrary;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.u8.sdk.IApplicationListener;

public class GameApplication implements IApplicationListener {

    public static final String TAG = "AppLog";

    public static GameApplication sharedApplication = null;

    public GameApplication() {
        // Each new instance overwrites sharedApplication, so the field always points to the last
        // one constructed.
        sharedApplication = this;
    }

    @Override
    public void onProxyAttachBaseContext(Context context) {

    }

    @Override
    public void onProxyCreate() {
        Log.d(TAG, "onProxyCreate");

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyTerminate() {

    }
}
