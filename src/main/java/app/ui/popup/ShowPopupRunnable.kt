package app.ui.popup

import android.app.Dialog
import app.sdk.internal.core.main.ui.lifecycle.PopupContent
import com.navercorp.nng.android.sdk.ui.base.PopupFrame

/** Makes a page with body and puts it on top of the frame's stack. */
class ShowPopupRunnable(val frame: PopupFrame, val body: (dialog: Dialog) -> PopupContent, argument: Any?) : Runnable {
    override fun run() {
        frame.viewStackManager.add(body(frame))
    }
}

class InvokeRunnable(val body: QuickMenuBody) : Runnable {
    override fun run() {
        body.invoke()
    }
}
