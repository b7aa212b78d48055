/*
 * Starts a Unity il2cpp game from a downloaded patch when that patch is newer than the installed
 * app. Loading the class loads the native boot libraries. boot then reads a version string from
 * patch_version.txt inside a patch directory and compares it, segment by segment, with the app's
 * versionName. Only if the patch is newer does it load the main and unity libraries and pass the
 * package name and the versioned patch folder to native unityBoot. The patch directory, version
 * file path and version string are each looked up once and then kept in static caches.
 */
package com.pelvovex.gamecenter.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 封装对 unity il2cpp 启动引导相关的包装类
 *
 * 必须在自定义的 继承自 UnityPlayerActivity 类的子类的 onCreate 函数中调用此类的 boot 函数
 *
 */
public class UnityCppBootUtils {

    private static final String TAG = "UnityCppBootUtils";

    /**
     * The three caches are filled on the first successful lookup and kept for the life of the
     * process, since nothing here resets them.
     */
    private static String _patch_dir_cache = null;
    private static String _patch_version_file_cache = null;
    private static String _patch_version_cache = null;

    static {
        // A failure to load atfv_wk is swallowed, so startup goes on without it. A failure to load
        // CppBoot is not caught and escapes class initialization, so every later use of this class
        // fails.
        try {
            System.loadLibrary("atfv_wk");
        } catch (UnsatisfiedLinkError e) {
        } catch (Exception e) {
        }

        System.loadLibrary("CppBoot");
    }

    public static void boot(Context context) {
        // Nothing is loaded unless a newer patch is found. The boot path is the patch directory
        // plus the version subfolder, for example files/patch/1.2.10.
        boolean hasPatch = checkUpdate(context);
        if (hasPatch) {
            String patchDir = getPatchDir(context) + File.separator + getPatchVersion(context);
            boot(context.getPackageName(), patchDir);
        }
    }

    private static void boot(String pkgName, String patchDir) {
        // main and unity are loaded in this order, before the native boot call that uses them.
        System.loadLibrary("main");
        System.loadLibrary("unity");
        unityBoot(pkgName, patchDir);
    }

    public static String getPatchVersionFile(Context context) {
        if (_patch_version_file_cache == null) {
            // Built from getPatchDir, so the file sits in whichever storage that method picked.
            _patch_version_file_cache = getPatchDir(context) + File.separator + "patch_version.txt";
        }
        return _patch_version_file_cache;
    }

    private static String getPatchVersion(Context context) {
        if (_patch_version_cache == null) {
            String patchVersionFile = getPatchVersionFile(context);
            // A missing file or a read error returns an empty string without caching, so the next
            // call tries the file again. An empty file leaves the cache null and returns null,
            // which checkUpdate treats as no patch.
            if (!new File(patchVersionFile).exists()) {
                return "";
            } else {
                try (BufferedReader bReader = new BufferedReader(new FileReader(patchVersionFile))) {
                    _patch_version_cache = bReader.readLine();
                    Log.d(TAG, "patchVersion:" + _patch_version_cache);
                } catch (IOException e) {
                    Log.e(TAG, "get patchVersion error:" + e.getMessage(), e);
                    return "";
                }
            }
        }

        return _patch_version_cache;
    }

    private static boolean checkUpdate(Context context) {
        String patchVersion = getPatchVersion(context);
        if (TextUtils.isEmpty(patchVersion)) return false;

        String apkVersion = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            apkVersion = packageInfo.versionName;
            Log.d(TAG, "apkVersion:" + apkVersion);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "get apkVersion error:" + e.getMessage(), e);
            return false;
        }

        try {
            // 在字符串两边去除所有空字符, 并用 . 分割成很多块
            String[] apkVersionSegs = apkVersion.trim().split("\\.");
            String[] patchVersionSegs = patchVersion.trim().split("\\.");
            // Only the segments both versions share are compared as numbers, and the first segment
            // that differs decides. For apk 1.2.3 and patch 1.2.10 the third segment gives 10 > 3,
            // so true. For patch 1.1.9 the second segment gives 1 < 2, so false.
            int minLength = apkVersionSegs.length;
            if (patchVersionSegs.length < minLength) {
                minLength = patchVersionSegs.length;
            }

            for (int i = 0; i < minLength; i++) {
                if (Long.parseLong(patchVersionSegs[i]) == Long.parseLong(apkVersionSegs[i])) {
                    continue;
                }

                if (Long.parseLong(patchVersionSegs[i]) > Long.parseLong(apkVersionSegs[i])) {
                    return true;
                }

                return false;
            }

            if (patchVersionSegs.length > apkVersionSegs.length) {
                return true;
            }

            return false;
        } catch (Throwable e) {
            Log.e(TAG, "compare version error:" + e.getMessage(), e);
            return false;
        }
    }

    public static String getPatchDir(Context context) {
        if (_patch_dir_cache != null) {
            return _patch_dir_cache;
        }

        /// 用内部存储优先
        try {
            // The internal files directory is tried first, then the external app files directory,
            // then a path built from the package name. Whichever is found first is cached for all
            // later calls.
            File filesDir = context.getFilesDir();
            if (filesDir != null) {
                _patch_dir_cache = filesDir.getPath() + File.separator + "patch";
                return _patch_dir_cache;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        /// 单位内存储没有了, 改用外部存储
        try {
            File extFilesDir = context.getExternalFilesDir(null);
            if (extFilesDir != null) {
                _patch_dir_cache = extFilesDir.getPath() + File.separator + "patch";
                return _patch_dir_cache;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // 最后的最后, 只能胡来一个了
        _patch_dir_cache = "/data/data/" + context.getPackageName() + "/files/patch";
        return _patch_dir_cache;
    }

    public static native String getArchAbi();

    /**
     * boot ignores the returned int.
     */
    private static native int unityBoot(String pkgName, String patchDir);
}
