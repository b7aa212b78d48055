/*
 * Stand-in for ironSource's mediation SDK (not served), whose host is an ad network: init loads a
 * rewarded video, which makes it available (told to the listener), and showing it plays the
 * callbacks a watched ad gives: opened, started, ended, rewarded, closed. Before init nothing is
 * available and a show fails.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    private static final String TAG = "IronSource";
    private static RewardedVideoListener listener;
    private static String userId;
    private static boolean available;

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void init(Activity activity, String appKey) {
        Log.i(TAG, "init app key " + appKey + " for user " + userId);
        post(() -> {
            available = true;
            if (listener != null) {
                listener.onRewardedVideoAvailabilityChanged(true);
            }
        });
    }

    public static void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static boolean isRewardedVideoAvailable() {
        return available;
    }

    public static void showRewardedVideo() {
        if (!available) {
            post(() -> listener.onRewardedVideoAdShowFailed(new IronSourceError(1, "no rewarded video is available")));
            return;
        }
        Placement placement = new Placement("rewarded video for " + userId);
        post(listener::onRewardedVideoAdOpened);
        post(listener::onRewardedVideoAdStarted);
        post(listener::onRewardedVideoAdEnded);
        post(() -> listener.onRewardedVideoAdRewarded(placement));
        post(listener::onRewardedVideoAdClosed);
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
