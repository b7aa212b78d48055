package app.ui.popup

import android.content.DialogInterface
import app.webkit.client.DialogWebChromeClient

/** Tells the page its full-screen view is hidden when that view's dialog is cancelled. */
class CallbackWrapper(val callback: DialogWebChromeClient.CustomViewCallback) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        callback.onCancel(dialog)
    }
}
