package com.navercorp.nng.android.sdk.ui.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.sdk.internal.core.main.ui.lifecycle.PopupContent

/**
 * The pages of a popup frame, the top one shown. Popping the last page closes the frame; the
 * activity's end closes it too.
 */
class ViewStackManager(val frame: PopupFrame, val lifecycle: Lifecycle) : DefaultLifecycleObserver {
    val pages = ArrayList<PopupContent>()

    /** Runs a page maker, e.g. ShowPopupRunnable, which adds its page. */
    fun push(maker: Runnable) {
        maker.run()
    }

    fun add(page: PopupContent) {
        pages.add(page)
        frame.setContentView(page.view)
    }

    fun size(): Int = pages.size

    fun pop() {
        if (pages.isEmpty()) return
        pages.removeAt(pages.size - 1).onDestroy()
        if (pages.isEmpty()) {
            frame.dismiss()
        } else {
            frame.setContentView(pages[pages.size - 1].view)
        }
    }

    fun clear() {
        while (pages.isNotEmpty()) {
            pages.removeAt(pages.size - 1).onDestroy()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        frame.dismiss()
    }
}
