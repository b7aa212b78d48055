package app.sdk.internal.core.main.ui.lifecycle

import android.app.Activity
import android.view.View

/** Shows a page's full-screen view (e.g. a video) in a native browser host. */
interface CustomViewHandler {
    fun showCustomView(activity: Activity, view: View?)

    fun hideCustomView()
}
