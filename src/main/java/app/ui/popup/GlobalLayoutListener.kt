package app.ui.popup

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/** Keeps a view to the visible part of its window, so a keyboard does not cover it. */
class GlobalLayoutListener(val view: View) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val visible = Rect()
        view.getWindowVisibleDisplayFrame(visible)
        val height = visible.bottom - visible.top
        val params = view.layoutParams ?: return
        if (height > 0 && params.height != height) {
            params.height = height
            view.requestLayout()
        }
    }
}
