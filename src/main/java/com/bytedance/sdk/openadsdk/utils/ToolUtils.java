package com.bytedance.sdk.openadsdk.utils;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import com.bytedance.sdk.component.utils.ContextUtils;
import com.bytedance.sdk.openadsdk.core.AppInfo;
import com.bytedance.sdk.openadsdk.core.InternalContainer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

public class ToolUtils {
    /** Adds the OS API level and, with withApp, the app's package and version. */
    public static void putCommonInfo(JSONObject json, boolean withApp) {
        try {
            json.put("os_api", Build.VERSION.SDK_INT);
            if (withApp) {
                JSONObject app = ContextUtils.getInfo(InternalContainer.getContext());
                for (Iterator<String> keys = app.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    json.put(key, app.get(key));
                }
            }
        } catch (JSONException ignored) {
        }
    }

    public static String getRomName() {
        return Build.DISPLAY;
    }

    /** The time zone's offset from UTC in hours. */
    public static int getTimeZone() {
        return TimeZone.getDefault().getRawOffset() / 3600000;
    }

    /** The battery's charge in percent. */
    public static int getBatteryState() {
        return InternalContainer.getContext().getSystemService(BatteryManager.class)
                .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static boolean isCharging(Context context, int batteryState) {
        return context.getSystemService(BatteryManager.class).isCharging();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The report server's URL for a path; the server is the setting AD_REPORT_URL. */
    public static String buildUrl(String path) {
        return AppInfo.getInstance().getReportUrl() + path;
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }
}
