package app.ui.popup

import android.app.Activity
import android.util.Log

/**
 * Where a resolved article URL goes: into a page of the popup while it shows in that activity,
 * else (the caller's choice) outside.
 */
object PopupUtils {
    fun canHandleUrlAsDeepLink(activity: Activity, url: String): Boolean {
        val frame = PopupController.popupFrame
        return frame != null && frame.isShowing && PopupController.currentActivity === activity
    }

    fun callDeepLinkRequestCallback(url: String) {
        val activity = PopupController.currentActivity ?: return
        PopupController.FragmentHolder.showPopup(activity, url, UrlClickHandler(activity, url))
    }

    fun callDeepLinkFailedCallback(code: Int, message: String?) {
        Log.w("PopupUtils", "article not opened: $code $message")
    }
}
