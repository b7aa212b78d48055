/*
 * The three fields are set first and read only when build is called, so changing them later does
 * not reach a dialog already built.
 */
package app.webkit.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/** A one-button message dialog. */
class AlertDialogBuilder(val context: Context) {
    var message: String? = null
    var positiveButtonText: String? = null
    var positiveButtonListener: DialogInterface.OnClickListener? = null

    fun build(): AlertDialog = AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton(positiveButtonText, positiveButtonListener)
        .create()
}
