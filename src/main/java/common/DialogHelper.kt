/*
 * Builds and shows Android dialogs in one call and returns them already showing, so the caller
 * keeps a handle to dismiss them later. The two-button form passes each text, listener and the
 * cancelable flag straight to AlertDialog.Builder. The custom-view form places a view in a
 * full-screen dialog.
 */
package common

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import app.ui.popup.CallbackWrapper

object DialogHelper {
    /** A dialog with a positive and a negative button; shown at once. */
    fun showTwoButtonDialog(
        context: Context,
        title: String?,
        message: String,
        positiveText: Int,
        positiveListener: DialogInterface.OnClickListener,
        negativeText: Int,
        negativeListener: DialogInterface.OnClickListener,
        cancelListener: DialogInterface.OnCancelListener,
        dismissListener: DialogInterface.OnDismissListener,
        cancelable: Boolean
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveText, positiveListener)
        .setNegativeButton(negativeText, negativeListener)
        .setOnCancelListener(cancelListener)
        .setOnDismissListener(dismissListener)
        .setCancelable(cancelable)
        .show()

    /** A page's full-screen view in a full-screen dialog; cancelling it tells the page. */
    fun showCustomViewDialog(activity: Activity, view: View?, callback: CallbackWrapper): Dialog {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        if (view != null) {
            // A null view leaves the dialog showing with no content set.
            dialog.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        // The CallbackWrapper is the cancel listener, so it hears cancel() and the back key but
        // not a plain dismiss().
        dialog.setOnCancelListener(callback)
        dialog.show()
        return dialog
    }
}
