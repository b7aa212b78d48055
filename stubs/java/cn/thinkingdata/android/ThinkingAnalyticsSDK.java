/*
 * Small working replacement for the ThinkingData analytics SDK (not served). Each event and each
 * user property change is kept as a JSON record with its type, event name, time (moved by
 * calibrateTime), distinct id, account id (after login) and properties (an event's over the super
 * properties); the kept records go as one JSON body {"appid", "data": [records]} by HTTP POST to
 * the configured server URL, off the main thread. A failed send is logged and its records go again
 * with the next send. Auto-tracking records app_install (once per install), app_start and app_end
 * (the app comes to and leaves the foreground), app_view_screen (each activity resumed) and
 * app_crash; clicks are not recorded here.
 */
package cn.thinkingdata.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK, APP_CRASH
    }

    private static final String TAG = "ThinkingAnalytics";
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();
    /** Server time less device time, in milliseconds. */
    private static volatile long timeOffset;

    private final TDConfig config;
    private final SharedPreferences prefs;
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });
    private final List<JSONObject> kept = new ArrayList<>();
    private final JSONObject superProperties = new JSONObject();

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
        this.prefs = config.context.getSharedPreferences("thinking_analytics_" + config.appId, Context.MODE_PRIVATE);
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK instance = instances.get(config.appId);
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK(config);
            instances.put(config.appId, instance);
        }
        return instance;
    }

    /** timestamp: the server's time now, in epoch milliseconds. */
    public static void calibrateTime(long timestamp) {
        timeOffset = timestamp - System.currentTimeMillis();
    }

    public static void calibrateTimeWithNtp(String... ntpServers) {
        // The ThinkingData SDK queries the given NTP servers to correct event times; this stub
        // ignores them and only logs, so times move only with calibrateTime.
        Log.i(TAG, "no NTP here: times stay on the device clock until calibrateTime");
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        merge(superProperties, properties);
    }

    public synchronized void identify(String distinctId) {
        prefs.edit().putString("distinct_id", distinctId).apply();
    }

    public synchronized String getDistinctId() {
        String id = prefs.getString("distinct_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            identify(id);
        }
        return id;
    }

    public synchronized void login(String accountId) {
        prefs.edit().putString("account_id", accountId).apply();
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        if (types.contains(AutoTrackEventType.APP_INSTALL) && !prefs.getBoolean("installed", false)) {
            prefs.edit().putBoolean("installed", true).apply();
            track("app_install", new JSONObject());
        }
        if (types.contains(AutoTrackEventType.APP_CLICK)) {
            // The ThinkingData SDK auto-tracks view clicks for APP_CLICK; in this stub the type
            // only adds a log line.
            Log.i(TAG, "clicks are not recorded here");
        }
        ((Application) config.context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;

            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0 && types.contains(AutoTrackEventType.APP_START)) {
                    track("app_start", new JSONObject());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (types.contains(AutoTrackEventType.APP_VIEW_SCREEN)) {
                    track("app_view_screen", properties("screen_name", activity.getClass().getName()));
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--started == 0 && types.contains(AutoTrackEventType.APP_END)) {
                    track("app_end", new JSONObject());
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        if (types.contains(AutoTrackEventType.APP_CRASH)) {
            Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                StringWriter trace = new StringWriter();
                error.printStackTrace(new PrintWriter(trace));
                track("app_crash", properties("reason", trace.toString()));
                send();
                if (next != null) {
                    next.uncaughtException(thread, error);
                }
            });
        }
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        merge(all, superProperties);
        merge(all, properties);
        keep("track", eventName, all);
    }

    public synchronized void track(TDFirstEvent event) {
        if (!prefs.getBoolean("first_" + event.eventName, false)) {
            prefs.edit().putBoolean("first_" + event.eventName, true).apply();
            track(event.eventName, event.properties);
        }
    }

    public void user_set(JSONObject properties) {
        keep("user_set", null, properties);
    }

    public void user_setOnce(JSONObject properties) {
        keep("user_setOnce", null, properties);
    }

    public void user_add(JSONObject properties) {
        keep("user_add", null, properties);
    }

    private synchronized void keep(String type, String eventName, JSONObject properties) {
        try {
            JSONObject record = new JSONObject()
                    .put("type", type)
                    .put("time", System.currentTimeMillis() + timeOffset)
                    .put("distinct_id", getDistinctId())
                    .put("account_id", prefs.getString("account_id", null))
                    .put("event", eventName)
                    .put("properties", new JSONObject(properties.toString()));
            kept.add(record);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        sender.execute(this::send);
    }

    /** Sends every kept record; on success they are dropped, on failure kept for the next send. */
    private void send() {
        JSONArray data = new JSONArray();
        synchronized (this) {
            if (kept.isEmpty()) {
                return;
            }
            for (JSONObject record : kept) {
                data.put(record);
            }
        }
        try {
            byte[] body = new JSONObject().put("appid", config.appId).put("data", data).toString().getBytes(StandardCharsets.UTF_8);
            HttpURLConnection connection = (HttpURLConnection) new URL(config.serverUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            if (code / 100 != 2) {
                throw new java.io.IOException("HTTP " + code);
            }
            synchronized (this) {
                kept.subList(0, data.length()).clear();
            }
        } catch (Exception e) {
            Log.w(TAG, "send to " + config.serverUrl + " failed, " + data.length() + " records kept: " + e);
        }
    }

    private static JSONObject properties(String key, String value) {
        try {
            return new JSONObject().put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void merge(JSONObject into, JSONObject from) {
        try {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                into.put(key, from.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
