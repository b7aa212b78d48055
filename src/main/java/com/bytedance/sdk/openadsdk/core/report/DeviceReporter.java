/*
 * Collects device, app and network attributes into a JSON payload, posts it on a single background
 * thread, and hands the server's reply to a ReportSender. When the device is offline or the reply
 * fails, it falls back to that sender's reload instead. report() throttles sends to one per ten
 * minutes unless forced, using a static lastReportTime shared by the whole process. In
 * multi-process mode the instance registers a receiver, and processes exchange two broadcasts: a
 * report time that moves lastReportTime forward, and a reset after a good reply that makes each
 * receiving process reload its sender. Reply headers are checked against a digest and the outcome
 * is recorded as a sign version.
 */
package com.bytedance.sdk.openadsdk.core.report;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.sdk.component.d.d.g;
import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.callback.NetCallback;
import com.bytedance.sdk.component.net.executor.NetExecutor;
import com.bytedance.sdk.component.net.executor.PostExecutor;
import com.bytedance.sdk.component.utils.DigestUtils;
import com.bytedance.sdk.component.utils.EncryptUtils;
import com.bytedance.sdk.component.utils.FileUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AppInfo;
import com.bytedance.sdk.openadsdk.core.DeviceUtils;
import com.bytedance.sdk.openadsdk.core.InternalContainer;
import com.bytedance.sdk.openadsdk.l.q;
import com.bytedance.sdk.openadsdk.multipro.MultiProcessHelper;
import com.bytedance.sdk.openadsdk.net.NetClient;
import com.bytedance.sdk.openadsdk.utils.DisplayUtils;
import com.bytedance.sdk.openadsdk.utils.SystemInfo;
import com.bytedance.sdk.openadsdk.utils.ToolUtils;
import com.com.bytedance.overseas.sdk.identifier.AdIdProvider;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报设备信息（异步）
 */
public class DeviceReporter implements Runnable {
    /**
     * Minimum gap between non-forced reports: 1000 * 60 * 10 = 600000 ms.
     */
    private static final long INTERVAL_REPORT = 1000 * 60 * 10; // 10 分钟
    // 最近的上报时间
    private static final AtomicLong lastReportTime = new AtomicLong(0);

    // 是否已经上报成功过
    private static volatile boolean hasReported = false;

    // 请求体是否加密
    private static boolean encryptEnabled = true;

    /**
     * Receives the decoded reply through update() and is asked to reload() on every offline,
     * failed or unusable outcome.
     */
    private final ReportSender sender;
    private final Context context;
    /**
     * A single-thread executor, so queued runs of this Runnable never overlap each other.
     */
    private final Executor executor;

    private DeviceReporter(ReportSender sender) {
        // The sender argument only matters on the first getInstance call, because later calls
        // return the existing instance; a null argument falls back to the container's settings
        // object.
        this.sender = sender == null ? InternalContainer.getSettings() : sender;
        this.context = InternalContainer.getContext();
        this.executor = Executors.newSingleThreadExecutor();
        // The receiver is registered only in multi-process mode, which is the only mode in which
        // report() and run() send the matching broadcasts.
        if (MultiProcessHelper.isEnabled()) {
            try {
                IntentFilter intentFilter = new IntentFilter(com.bytedance.sdk.component.e.c.d.d1637155647850dc(""));
                // From API 33 the flags overload is available, and RECEIVER_NOT_EXPORTED limits
                // delivery to broadcasts from this app; older versions use the plain overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.context.registerReceiver(new ReportReceiver(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    this.context.registerReceiver(new ReportReceiver(), intentFilter);
                }
            } catch (Throwable ignore) {
                // ignore
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private static volatile DeviceReporter instance;

    /**
     * Double-checked locking on the volatile field, so concurrent first calls build only one
     * instance.
     */
    public static DeviceReporter getInstance(ReportSender sender) {
        if (instance == null) {
            synchronized (DeviceReporter.class) {
                if (instance == null) {
                    instance = new DeviceReporter(sender);
                }
            }
        }

        return instance;
    }

    /**
     * The encryption flag starts as true, so by default the JSON object is passed through
     * EncryptUtils before being serialized into the request.
     */
    private JSONObject encodeBody(JSONObject jsonObject) {
        return encryptEnabled ? EncryptUtils.encrypt(jsonObject) : jsonObject;
    }

    /**
     * Removes one named preferences file from the app's data directory, swallowing every error so
     * callers never see a failure.
     */
    public static void clearLocalCache() {
        try {
            Context appContext = InternalContainer.getContext();
            File appDir;
            // From API N the data directory is available directly; before that it is reached as
            // the grandparent of a database path, which lives in a databases folder under the data
            // directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                appDir = new File(appContext.getDataDir(), com.bytedance.sdk.component.e.c.d.d1637155647850dc(""));
            } else {
                File appInternalDir = appContext.getDatabasePath(com.bytedance.sdk.component.e.c.d.d1637155647850dc(""));
                appDir = new File((appInternalDir.getParentFile()).getParentFile(), com.bytedance.sdk.component.e.c.d.d1637155647850dc(""));
            }
            File sharePrefDir = new File(appDir, com.bytedance.sdk.component.e.c.d.d1637155647850dc(""));
            // Nothing is done unless the path exists and is a plain file.
            if (sharePrefDir.exists()) {
                if (sharePrefDir.isFile()) {
                    // The preferences name is the file name with a suffix removed, because the
                    // deletion APIs take a name, not a path.
                    String preName = sharePrefDir.getName().replace(com.bytedance.sdk.component.e.c.d.d1637155647850dc(""), "");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        appContext.deleteSharedPreferences(preName);
                    } else {
                        // Before API N there is no deleteSharedPreferences, so the in-memory
                        // preferences are cleared first and then the file is deleted by hand.
                        appContext.getSharedPreferences(preName, Context.MODE_PRIVATE)
                                .edit().clear().apply();
                        FileUtils.delete(sharePrefDir);
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Sends only positive times, and only when a context exists; the intent carries int extra 1
     * and the time, and is limited to this app's package, matching the key == 1 branch in
     * ReportReceiver.
     */
    public static void broadcastReportTime(long reportTime) {
        if (reportTime > 0 && InternalContainer.getContext() != null) {
            try {
                Intent intent = new Intent();
                intent.setAction(g.g1637155647950dc(""));
                intent.putExtra(g.g1637155647950dc(""), 1);
                intent.putExtra(g.g1637155647950dc(""), reportTime);
                intent.setPackage(InternalContainer.getContext().getPackageName());
                InternalContainer.getContext().sendBroadcast(intent);
            } catch (Throwable ignore) {
                // ignore
            }
        }
    }

    /**
     * Records the header version as the sign version only when the digest of data + version +
     * timestamp matches the signature header ignoring case. A missing or non-numeric header throws
     * inside the try and leaves the result at 1. For example, when the reply was not encrypted,
     * run() passes null data, so isEmpty is true and 1 is recorded.
     */
    private void verifyResponse(String data, Map<String, String> headers) {
        // 验签通过时为响应头中的版本，否则为 1
        int result = 1;
        try {
            if (!TextUtils.isEmpty(data) && headers != null) {
                int version = Integer.valueOf(headers.get(q.q1637155647946dc("")));
                long timestamp = Long.valueOf(headers.get(q.q1637155647946dc("")));
                String sign = headers.get(q.q1637155647946dc(""));

                String expectedSign = DigestUtils.digest(data + version + timestamp);
                if (expectedSign != null && expectedSign.equalsIgnoreCase(sign)) {
                    result = version;
                }
            }
        } catch (Throwable ignore) {
            // ignore
        }
        SignVersion.update(result);
    }

    /**
     * Sends int extra 2 with no time; receivers treat it as a reset and reload their sender.
     */
    public static void broadcastReset() {
        if (InternalContainer.getContext() != null) {
            try {
                Intent intent = new Intent();
                intent.setAction(g.g1637155647950dc(""));
                intent.putExtra(g.g1637155647950dc(""), 2);
                intent.setPackage(InternalContainer.getContext().getPackageName());
                InternalContainer.getContext().sendBroadcast(intent);
            } catch (Throwable ignore) {
                // ignore
            }
        }
    }

    /**
     * 是否已经有存储的值
     */
    private static boolean hasStoredConfig(Context context) {
        // A missing context counts as having stored values.
        if (context == null) {
            return true;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int deviceID = prefs.getInt(com.bytedance.sdk.component.d.c.b.a_2.a1637155647962dc(""), Integer.MIN_VALUE);
        int installID = prefs.getInt(com.bytedance.sdk.component.d.c.b.a_2.a1637155647962dc(""), Integer.MIN_VALUE);
        // False only when both keys are absent, or hold Integer.MIN_VALUE, which cannot be told
        // apart from absent here.
        return !(deviceID == Integer.MIN_VALUE && installID == Integer.MIN_VALUE);
    }

    /**
     * Returns an empty token instead of null when there is no context or nothing is stored.
     */
    public static String getStoredToken(Context context) {
        return (context != null) ? PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SdkSettings.KEY_STORED_TOKEN, "") : "";
    }

    /**
     * Returns -2 when there is no context or neither key is stored. Otherwise it returns the
     * stored int, or -1 when that particular key is absent. For example, if only the other key was
     * saved, the result is -1, not -2.
     */
    public static int getStoredValue(Context context) {
        if (context != null) {
            if (hasStoredConfig(context)) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                return sp.getInt(com.bytedance.sdk.component.d.c.b.a_2.a1637155647962dc(""), -1);
            }
            return -2;
        }
        return -2;
    }

    /**
     * Both report() and run() bail out on this check, so no request is built without a device id.
     */
    private boolean isDeviceIdEmpty() {
        return TextUtils.isEmpty(AppInfo.getInstance().getDeviceId());
    }

    @NonNull
    private JSONObject buildPayload() {
        JSONObject header = new JSONObject();
        ToolUtils.putCommonInfo(header, true);
        try {
            int appNameStringRes = AppInfo.getInstance().getAppNameRes();
            Logger.debug(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), com.bytedance.sdk.component.e.c.a_2.a1637155647893dc("") + InternalContainer.getSettings().describe());

            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), Build.MODEL);
            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), ToolUtils.getRomName());
            SdkSettings settings = InternalContainer.getSettings();
            // Advertising id and build id are added only when settings allow their respective
            // keys.
            if (settings.isAllowed(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""))) {
                header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), AdIdProvider.getInstance().getAdId());
            }
            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), appNameStringRes);
            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), AppInfo.getInstance().getAppId());
            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), AppInfo.getInstance().getVersionName());
            Logger.info(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), com.bytedance.sdk.component.e.c.a_2.a1637155647893dc("") + AppInfo.getInstance().getAppId());
            if (settings.isAllowed(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""))) {
                header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), SystemInfo.getBuildId());
            }
            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), NetworkUtils.getOperatorName(context));
            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), 1);
            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), 1);
            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), String.valueOf(Build.VERSION.RELEASE));
            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""));
            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), DeviceUtils.getDeviceType());
            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), ToolUtils.getTimeZone());
            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), ToolUtils.getBatteryState());

            // Encoded as 1 when charging and 2 otherwise.
            boolean isCharging = ToolUtils.isCharging(this.context, ToolUtils.getBatteryState());
            Logger.info(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), com.bytedance.sdk.component.e.c.a_2.a1637155647893dc("") + isCharging);
            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), isCharging ? 1 : 2);

            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), ToolUtils.getLanguage());
            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), Build.MANUFACTURER);
            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), NetworkUtils.getNetworkType(this.context));
            // The device id is added only when not null; run() has already checked it is
            // non-empty, but it is read again here.
            if (AppInfo.getInstance() != null) {
                // Nullable
                String deviceId = AppInfo.getInstance().getDeviceId();
                if (deviceId != null) {
                    header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), deviceId);
                }
            }

            // Seconds, not milliseconds, and the same value goes into both the time field and the
            // digested content, so the server can recompute the digest.
            long timeSeconds = System.currentTimeMillis() / 1000;
            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), timeSeconds);
            // Content is device id + seconds + a fixed suffix; with no device id, empty content is
            // digested instead.
            String content = (AppInfo.getInstance() != null && AppInfo.getInstance().getDeviceId() != null
                    ? AppInfo.getInstance().getDeviceId().concat(String.valueOf(timeSeconds)).concat(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""))
                    : "");
            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), DigestUtils.digest(content));
            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), getStoredToken(this.context));

            // Carries -2, -1 or the stored int, as worked out in getStoredValue.
            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), getStoredValue(this.context));

            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), DisplayUtils.getScreenWidth());
            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), DisplayUtils.getScreenHeight());

            header.put(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""));
        } catch (Exception e) {
        }
        return header;
    }

    /**
     * Forced calls always go through; others need 600000 ms since the last send. For example,
     * after a send at t, a call at t + 300000 is dropped, and one at t + 600000 is sent.
     */
    public void report(boolean immediate) {
        try {
            if (isDeviceIdEmpty()) {
                return;
            }
            long now = System.currentTimeMillis();
            if (immediate || now - lastReportTime.get() >= INTERVAL_REPORT) {
                // The time is set before the network work runs, so a request that later fails
                // still holds off the next non-forced report for ten minutes.
                lastReportTime.set(now);
                if (MultiProcessHelper.isEnabled()) {
                    // Tells other processes the new time so their throttle also waits, avoiding a
                    // second report from another process.
                    broadcastReportTime(now);
                }
                executor.execute(this);
            }
        } catch (Throwable throwable) {
            // Errors are logged, not rethrown, so callers of report() never fail.
            Logger.error(g.g1637155647950dc(""), g.g1637155647950dc(""), throwable);
        }
    }

    @Override
    public void run() {
        // 无网络时直接使用本地数据
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            // Offline, no request is made; the sender is only reloaded.
            try {
                this.sender.reload();
            } catch (Throwable ignore) {
                // ignore
            }
            return;
        }
        if (!isDeviceIdEmpty()) {
            Logger.info(q.q1637155647946dc(""), q.q1637155647946dc(""));
            JSONObject body = buildPayload();
            // The request is enqueued, so run() returns before the reply arrives and the callback
            // runs later.
            PostExecutor request = NetClient.getInstance().getNetwork().newPostExecutor();
            request.setUrl(ToolUtils.buildUrl(q.q1637155647946dc("")));
            request.addHeader(q.q1637155647946dc(""), ToolUtils.getUserAgent());
            String requestBody = encodeBody(body).toString();
            request.setJson(requestBody);
            request.enqueue(new NetCallback() {
                @Override
                public void onResponse(NetExecutor call, NetResponse result) {
                    boolean success = false;
                    // A reply counts as success once its body parses as JSON; a failed
                    // sender.update below still counts as success.
                    if (result != null && result.isSuccess()) {
                        String body = result.getBody();
                        if (!TextUtils.isEmpty(body)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(body);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                String json = null;
                                int ec = jsonObject.optInt(com.bykv.vk.openvk.component.video.a.b.a.c.c1637155647980dc(""), -1);
                                // An error code of 3 marks an encrypted reply: the data field is
                                // decrypted and, when that parses, replaces the outer object.
                                // Otherwise the outer object is passed on unchanged.
                                if (ec == 3) {
                                    String data = jsonObject.optString(com.bykv.vk.openvk.component.video.a.b.a.c.c1637155647980dc(""));
                                    json = EncryptUtils.decrypt(data);
                                    if (!TextUtils.isEmpty(json)) {
                                        try {
                                            jsonObject = new JSONObject(json);
                                        } catch (Throwable e) {
                                            Logger.error(com.bykv.vk.openvk.component.video.a.b.a.c.c1637155647980dc(""), com.bykv.vk.openvk.component.video.a.b.a.c.c1637155647980dc(""), e);
                                        }
                                    }
                                }

                                // 验签
                                try {
                                    Map<String, String> headers = result.getHeaders();
                                    // Only the decrypted string is verified, so unencrypted
                                    // replies always record sign version 1.
                                    verifyResponse(json, headers);
                                } catch (Throwable ignore) {
                                    // ignore
                                }

                                try {
                                    sender.update(jsonObject);

                                    // 标记成功
                                    if (!hasReported) {
                                        hasReported = true;
                                    }
                                } catch (Throwable ignore) {
                                    // ignore
                                }
                                success = true;
                            }
                        }
                    }

                    // No success means the sender reloads and no reset is broadcast.
                    if (!success) {
                        try {
                            sender.reload();
                        } catch (Throwable ignore) {
                            // ignore
                        }
                        return;
                    }

                    // After a good reply, other processes are told to reload so they pick up what
                    // this one just stored.
                    if (MultiProcessHelper.isEnabled()) {
                        broadcastReset();
                    }
                }

                @Override
                public void onFailure(NetExecutor call, IOException e) {
                    try {
                        // Network failures are handled the same way as being offline: the sender
                        // reloads.
                        sender.reload();
                    } catch (Throwable ignore) {
                        // ignore
                    }
                }
            });
        }
    }

    private class ReportReceiver extends BroadcastReceiver {
        ReportReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                boolean reset = false;
                // Key 1 only moves the throttle clock, and key 2 only triggers a reload; any other
                // value is ignored.
                int key = intent.getIntExtra(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), -1);
                if (key == 1) {
                    long reportTime = intent.getLongExtra(com.bytedance.sdk.component.e.c.a_2.a1637155647893dc(""), -1);
                    // Non-positive or missing times are ignored, so the shared clock is never
                    // reset to zero by a broadcast.
                    if (reportTime > 0) {
                        lastReportTime.set(reportTime);
                    }
                } else if (key == 2) {
                    reset = true;
                }
                if (reset) {
                    try {
                        if (sender != null) {
                            sender.reload();
                        }
                    } catch (Throwable ignore) {
                        // ignore
                    }
                }
            }
        }
    }
}
