/* Stand-in for Play Core's ReviewInfo: the app a review flow is for (see ReviewManagerFactory). */
package com.google.android.play.core.review;

public class ReviewInfo {
    final String packageName;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
