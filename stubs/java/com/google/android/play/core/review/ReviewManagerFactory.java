/*
 * Stand-in for Play Core's in-app review, whose host is the Play Store (the served
 * com.google.android.play:core binds to the store and never completes without it): asking for a
 * review flow gives a ReviewInfo for this app, and launching it completes once the flow is shown
 * (here: logged), as the store does whether or not a review was written.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        String packageName = context.getPackageName();
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return new Task<>(new ReviewInfo(packageName), null);
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                if (reviewInfo == null) {
                    return new Task<>(null, new IllegalArgumentException("no ReviewInfo: requestReviewFlow first"));
                }
                Log.i("ReviewManager", "review flow shown for " + reviewInfo.packageName + " over " + activity.getLocalClassName());
                return new Task<>(null, null);
            }
        };
    }
}
