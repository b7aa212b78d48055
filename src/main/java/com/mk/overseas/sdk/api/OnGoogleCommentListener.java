/*
 * Two argument-free callbacks telling whether a Google comment succeeded or failed.
 */
package com.mk.overseas.sdk.api;

public interface OnGoogleCommentListener {
    void googleCommentSuceess();

    void googleCommentFail();
}
