/*
 * The two settings are read once, when getInstance first builds the single instance, and kept from
 * then on; the other getters read the context on every call. All of them take the context from
 * InternalContainer, so its init has to run before the first call.
 */
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bytedance.sdk.component.utils.Logger;
import com.u8.sdk.utils.GUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app as the SDK reports it. Its ad app id and the report server's address are the settings
 * AD_APP_ID and AD_REPORT_URL of the app's developer_config.properties; the device id is the
 * Android ID.
 */
public class AppInfo {
    /**
     * volatile makes a thread that sees a non-null instance also see its settings fully set.
     */
    private static volatile AppInfo instance;
    private String appId;
    private String reportUrl;

    private AppInfo() {
        Properties settings = new Properties();
        try (InputStream in = InternalContainer.getContext().getAssets().open("developer_config.properties")) {
            settings.load(in);
        } catch (IOException e) {
            // A missing or unreadable file leaves the properties empty, so getAppId and
            // getReportUrl give null for the rest of the run.
            Logger.error("AppInfo", "no developer_config.properties", e);
        }
        appId = settings.getProperty("AD_APP_ID");
        reportUrl = settings.getProperty("AD_REPORT_URL");
    }

    public static AppInfo getInstance() {
        // The outer check skips the lock once the instance exists; the inner one keeps two threads
        // that both passed it from each building one.
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) {
                    instance = new AppInfo();
                }
            }
        }
        return instance;
    }

    public String getDeviceId() {
        return GUtils.getAndroidID(InternalContainer.getContext());
    }

    public int getAppNameRes() {
        return InternalContainer.getContext().getApplicationInfo().labelRes;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersionName() {
        Context context = InternalContainer.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Null when the package manager cannot find this app.
            return null;
        }
    }

    public String getReportUrl() {
        return reportUrl;
    }
}
