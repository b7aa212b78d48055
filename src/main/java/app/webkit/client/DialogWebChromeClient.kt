/*
 * Replaces the WebView's JavaScript alert, confirm, prompt and beforeunload boxes with native
 * Android dialogs, routes fullscreen custom views, and hands file choosing to a pluggable handler.
 * Each dialog is wired to small listener classes that either confirm or cancel the JsResult on a
 * button, cancel or dismiss, so the blocked page script gets an answer. Prompt and beforeunload
 * build their dialogs on the WebView's own Activity, while alert and confirm use
 * PopupController.currentActivity. The owner must assign activity before any custom view is shown,
 * and may assign fileChooserHandler.
 */
package app.webkit.client

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.ui.popup.CallbackWrapper
import app.ui.popup.PopupController
import app.web.plugin.WebViewFileUploader
import app.webkit.dialog.AlertDialogBuilder
import app.webkit.view.NativeBrowserHost
import common.DialogHelper

import com.navercorp.nng.android.sdk.R

import java.net.MalformedURLException
import java.net.URL

class DialogWebChromeClient : WebChromeClient() {
    /**
     * Calls cancel on the result whenever the dialog goes away for any reason, including right
     * after a button press.
     */
    class DismissCancelListener(val result: JsResult) : DialogInterface.OnDismissListener {
        override fun onDismiss(di: DialogInterface?) {
            this.result.cancel()
        }
    }

    class PromptClickListener(
        val result: JsResult,
        val input: EditText?,
    ) : DialogInterface.OnClickListener {
        /**
         * A null input marks a plain confirm for alert, confirm or beforeunload; with an input the
         * result must be a JsPromptResult, which holds only when built in onJsPrompt, and the
         * field text becomes the prompt's return value.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            if (this.input == null) {
                this.result.confirm()
            } else {
                (this.result as JsPromptResult).confirm(this.input.text.toString())
            }
        }
    }

    /**
     * One instance serves both the Back or outside-touch cancel and the negative button, so both
     * cancel the result.
     */
    class CancelClickListener(var result: JsResult) : DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
        override fun onCancel(dialog: DialogInterface) {
            this.result.cancel()
        }

        override fun onClick(dialog: DialogInterface, which: Int) {
            this.result.cancel()
        }
    }

    override fun onJsPrompt(
        webView: WebView,
        url: String,
        message: String,
        defaultValue: String,
        result: JsPromptResult,
    ): Boolean {
        // Older engines, or any user agent without a parsable Chrome major version, keep the
        // WebView's default prompt handling.
        if (!this.isChromeAtLeast40(webView)) {
            return super.onJsPrompt(webView, url, message, defaultValue, result)
        }
        val context = webView.context
        // With no live Activity no dialog can be shown, so the result is cancelled and true
        // returned, which tells the WebView the prompt was handled.
        if (context == null) return true.also { result.cancel() }
        if (context !is Activity) return true.also { result.cancel() }
        if (context.isFinishing) return true.also { result.cancel() }
        val commonDialogOk = R.string.common_dialog_ok
        val commonDialogCancel = R.string.common_dialog_cancel
        val title = this.getPageTitle(context, url)
        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setTitle(title)
        alertDialogBuilder.setOnCancelListener(CancelClickListener(result))
        val dialogView =
            LayoutInflater.from(context)
                .inflate(R.layout.common_dialog_js_prompt, null)
        val input = dialogView.findViewById<EditText>(R.id.value)
        // The OK listener reads the field at click time, so a default of "abc" edited to "abd"
        // confirms "abd".
        input.setText(defaultValue)
        alertDialogBuilder.setPositiveButton(commonDialogOk, PromptClickListener(result, input))
        val msg = dialogView.findViewById<TextView>(R.id.message)
        msg.text = message
        alertDialogBuilder.setView(dialogView)
        alertDialogBuilder.setNegativeButton(commonDialogCancel, CancelClickListener(result))
        alertDialogBuilder.setOnDismissListener(DismissCancelListener(result))
        alertDialogBuilder.show()
        return true
    }

    override fun onJsBeforeUnload(
        view: WebView,
        url: String,
        message: String,
        result: JsResult,
    ): Boolean {
        val context = view.context
        // An empty message from the page falls back to a stock text; the title and button labels
        // always come from resources.
        if (context != null && context is Activity && !context.isFinishing) {
            val title = context.getString(R.string.common_js_dialog_before_unload_title)
            val dialogMessage = if (message.isNotEmpty()) {
                message
            } else {
                context.getString(R.string.common_js_dialog_before_unload)
            }
            val ok = R.string.common_js_dialog_before_unload_positive_button
            val cancel = R.string.common_js_dialog_before_unload_negative_button
            DialogHelper.showTwoButtonDialog(
                context,
                title,
                dialogMessage,
                ok,
                PromptClickListener(result, null),
                cancel,
                CancelClickListener(result),
                CancelClickListener(result),
                DismissCancelListener(result),
                false
            )
            return true
        } else {
            result.cancel()
            return true
        }
    }

    override fun onJsConfirm(
        view: WebView,
        url: String,
        message: String,
        result: JsResult,
    ): Boolean {
        // Uses the tracked current Activity, not the WebView's context, so the dialog appears over
        // whatever screen is in front.
        val context = PopupController.currentActivity
        if (context != null && !context.isFinishing) {
            val commonDialogOk = R.string.common_dialog_ok
            val commonDialogCancel = R.string.common_dialog_cancel
            DialogHelper.showTwoButtonDialog(
                context,
                null,
                message,
                commonDialogOk,
                PromptClickListener(result, null),
                commonDialogCancel,
                CancelClickListener(result),
                CancelClickListener(result),
                DismissCancelListener(result),
                false
            )
        } else {
            result.cancel()
        }
        return true
    }

    override fun onJsAlert(
        view: WebView,
        url: String,
        message: String,
        result: JsResult,
    ): Boolean {
        val context = PopupController.currentActivity
        if (context != null && !context.isFinishing) {
            val ok = R.string.common_dialog_ok
            val okListener = PromptClickListener(result, null)
            val cancelListener = CancelClickListener(result)
            // Alert has only a positive button; Back still cancels the result through the cancel
            // listener, but touching outside does nothing.
            val builder = AlertDialogBuilder(context)
            builder.message = message
            builder.positiveButtonText = builder.context.resources.getString(ok)
            builder.positiveButtonListener = okListener
            val dialog = builder.build()
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnCancelListener(cancelListener)
            dialog.show()
        } else {
            result.cancel()
        }
        return true
    }

    class FullscreenContainer(context: Context) : FrameLayout(context) {
        /**
         * Consuming every touch stops taps on the fullscreen area from reaching views underneath.
         */
        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }

        init {
            this.setBackgroundColor(ContextCompat.getColor(context, R.color.NNG_BK))
        }
    }

    /**
     * Reads the major version between "Chrome/" and the next dot, so "Chrome/83.0.4103" yields
     * "83" and true, "Chrome/39.0" yields false, and a non-numeric segment yields false.
     */
    fun isChromeAtLeast40(webView: WebView): Boolean {
        val userAgent = webView.settings.userAgentString
        val searchKey = "Chrome/"
        val i = userAgent.indexOf(searchKey)
        // Requires the key after index 0, so a user agent that starts with "Chrome/" or lacks it
        // counts as below 40.
        if (i > 0) {
            val j = userAgent.indexOf(".", i + searchKey.length)
            if (j > 0) {
                val num = userAgent.substring(i + searchKey.length, j).trim { it <= ' ' }
                return try {
                    num.toInt() >= 40
                } catch (e: Exception) {
                    false
                }
            }
        }
        return false
    }

    fun getPageTitle(context: Context, url: String): String {
        var title = url
        if (URLUtil.isDataUrl(title)) {
            return context.getString(R.string.common_js_title_default)
        }
        try {
            val javaUrl = URL(title)
            title = context.getString(
                R.string.common_js_title,
                javaUrl.protocol + "://" + javaUrl.host
            )
        } catch (e: MalformedURLException) {
        }
        return title
    }

    /**
     * Both a cancel and a button click tell the WebView the custom view was hidden; a null
     * callback makes both no-ops.
     */
    class CustomViewCallback(val viewCallback: WebChromeClient.CustomViewCallback?) :
        DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
        override fun onCancel(dialog: DialogInterface) {
            if (this.viewCallback != null) {
                this.viewCallback.onCustomViewHidden()
            }
        }

        override fun onClick(dialog: DialogInterface, which: Int) {
            if (this.viewCallback != null) {
                this.viewCallback.onCustomViewHidden()
            }
        }
    }

    /**
     * Dereferenced with !! in onShowCustomView, so it must be set before the page enters
     * fullscreen.
     */
    var activity: Activity? = null
    /**
     * When set, takes over every file chooser request instead of the default behaviour.
     */
    var fileChooserHandler: WebViewFileUploader.ShowFileChooserCallback? = null

    override fun onShowCustomView(view: View?, viewCallback: WebChromeClient.CustomViewCallback?) {
        val activity = this.activity!!
        val callback = CustomViewCallback(viewCallback)
        // A NativeBrowserHost screen delegates to the registered handler; otherwise a dialog is
        // used, but only when no popup is visible and a popup frame exists.
        if (PopupController.currentActivity is NativeBrowserHost) {
            val handlerRef = PopupController.customViewHandler
            if (handlerRef != null && handlerRef.get() != null) {
                PopupController.customViewHandler!!.get()!!.showCustomView(activity, view)
            }
        } else if (!PopupController.isPopupVisible && PopupController.popupFrame != null) {
            // Stored so onHideCustomView can dismiss the same dialog later.
            PopupController.dialog = DialogHelper.showCustomViewDialog(
                activity,
                view,
                CallbackWrapper(callback),
            )
        }
    }

    override fun onHideCustomView() {
        if (PopupController.currentActivity is NativeBrowserHost) {
            val handlerRef = PopupController.customViewHandler
            if (handlerRef != null && handlerRef.get() != null) {
                PopupController.customViewHandler!!.get()!!.hideCustomView()
            }
        } else if (!PopupController.isPopupVisible && PopupController.popupFrame != null) {
            // Clearing the field after dismissing keeps a later hide from dismissing a stale
            // dialog.
            val d = PopupController.dialog
            if (d != null) {
                d.dismiss()
                PopupController.dialog = null
            }
        }
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>?>,
        fileChooserParams: WebChromeClient.FileChooserParams,
    ): Boolean {
        val result: Boolean
        // Returning true obliges the handler to call filePathCallback eventually, since the
        // WebView will not open another chooser until then.
        if (this.fileChooserHandler != null) {
            this.fileChooserHandler!!.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            result = true
        } else {
            result = super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }
        return result
    }

    companion object {
        /**
         * One shared match-parent layout for fullscreen views, reused across every instance.
         */
        @JvmField
        val fullScreenParams: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    }
}
