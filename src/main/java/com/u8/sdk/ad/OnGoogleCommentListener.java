/*
 * Receives a success or a failure from openGoogleComment, one method each.
 */
package com.u8.sdk.ad;

public interface OnGoogleCommentListener {
    void googleCommentSuceess();

    void googleCommentFail();
}
