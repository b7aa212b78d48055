package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The game's application hooks. U8SDK creates the class that the setting
 * U8_APPLICATION_PROXY_NAME names and calls it from U8Application.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context context);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTerminate();
}
