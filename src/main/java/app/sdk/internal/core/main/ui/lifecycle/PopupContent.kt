package app.sdk.internal.core.main.ui.lifecycle

import android.app.Dialog
import android.view.View

/** One page of the SDK popup. */
abstract class PopupContent(val dialog: Dialog) {
    abstract val view: View

    /** True when the page used the back press itself (e.g. to go back in its history). */
    open fun onBackPressed(): Boolean = false

    open fun onDestroy() {}

    /** Hears a pager of the page, e.g. to draw its page dots. */
    interface Callback {
        fun updateVisibility(visibility: Boolean)

        fun update(currentIndex: Int, itemCount: Int)

        fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

        fun onPageSelected(position: Int)

        fun onPageScrollStateChanged(state: Int)
    }
}
