package com.navercorp.nng.android.sdk.ui.base

import android.app.Activity
import android.app.Dialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle

/** The SDK popup: a full-screen dialog over the game that shows the top page of its stack. */
class PopupFrame(activity: Activity, lifecycle: Lifecycle, styleRes: Int) : Dialog(activity, styleRes), DefaultLifecycleObserver {
    val viewStackManager = ViewStackManager(this, lifecycle)

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val top = viewStackManager.pages.lastOrNull()
        if (top == null || !top.onBackPressed()) {
            viewStackManager.pop()
        }
    }

    /** Closing the frame closes every page in it. */
    override fun dismiss() {
        viewStackManager.clear()
        super.dismiss()
    }
}
