/*
 * Gives a JSON object with the app's package name and version name; when the package lookup fails,
 * the exception is dropped and an empty object comes back.
 */
package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ContextUtils {
    /** The app's package name and version. */
    public static JSONObject getInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            PackageInfo app = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null version name leaves app_version out, since put with a null value removes the
            // key.
            info.put("package_name", app.packageName).put("app_version", app.versionName);
        } catch (PackageManager.NameNotFoundException | JSONException ignored) {
        }
        return info;
    }
}
