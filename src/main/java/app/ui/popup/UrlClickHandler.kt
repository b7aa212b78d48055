/*
 * Builds, for the dialog it is called with, a WebPage that shows the URL and then loads it in a
 * web view with JavaScript on. The page plays three roles. It is the web view client's listener,
 * and its page start, end and error calls show and dismiss the loading popup. It is the
 * WebServicePlugin that the three URL plug-ins get. It is the keyboard listener that resizes its
 * view. Back presses go to the web history first, and onDestroy destroys the web view, which must
 * not be used afterwards.
 */
package app.ui.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import app.sdk.internal.core.main.ui.lifecycle.LifecycleFragment
import app.sdk.internal.core.main.ui.lifecycle.PopupContent
import app.ui.dialog.LoadingPopup
import app.ui.popup2.KeyboardDetector
import app.web.plugin.ExternalLoginPlugin
import app.web.plugin.GlinkPlugin
import app.web.plugin.LogoutDialogPlugin
import app.web.plugin.UrlHandlerPlugin
import app.web.plugin.WebViewFileUploader
import app.webkit.client.DialogWebChromeClient
import app.webkit.client.PluginWebViewClient
import com.navercorp.nng.android.sdk.R

/** Makes the page of a tapped link: the URL in a web view of the popup. */
class UrlClickHandler(val activity: Activity, val url: String) : (Dialog) -> PopupContent {
    override fun invoke(dialog: Dialog): PopupContent = WebPage(dialog)

    /**
     * The page's web view answers the page's dialogs and file inputs, hands the URLs its plug-ins
     * take to them, shows the loading popup while a page loads and keeps above the keyboard.
     */
    inner class WebPage(dialog: Dialog) : PopupContent(dialog), UrlHandlerPlugin.WebServicePlugin,
        PluginWebViewClient.PageListener, KeyboardDetector.OnKeyboardVisibilityChangeListener {
        override val view: View = LayoutInflater.from(activity).inflate(R.layout.nng_popup_web_page, null)
        val webView: WebView = view.findViewById(R.id.nng_page_web)
        val loading = LoadingPopup(activity)
        override val parentActivity: Context get() = activity

        // Kotlin runs property initializers and init blocks in their written order, so view,
        // webView and loading are already set when setUp runs; moving this block above them would
        // leave them null.
        init {
            setUp()
        }

        @SuppressLint("SetJavaScriptEnabled")
        private fun setUp() {
            view.findViewById<TextView>(R.id.nng_page_url).text = url
            view.findViewById<View>(R.id.nng_page_back).setOnClickListener { dialog.onBackPressed() }
            webView.settings.javaScriptEnabled = true
            webView.webViewClient = PluginWebViewClient(this).also {
                it.plugins.add(GlinkPlugin(this))
                it.plugins.add(LogoutDialogPlugin(this))
                it.plugins.add(ExternalLoginPlugin(this))
                it.listener = this
            }
            webView.webChromeClient = DialogWebChromeClient().also {
                it.activity = activity
                val uploader = WebViewFileUploader(activity)
                it.fileChooserHandler = object : WebViewFileUploader.ShowFileChooserCallback {
                    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>?>?,
                                                   fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                        // the popup's fragment answers the page, also when the permission is refused
                        @Suppress("DEPRECATION")
                        val fragment = activity.fragmentManager.findFragmentByTag("LIFECYCLE_FRAGMENT_TAG") as? LifecycleFragment
                        fragment?.setFileUploader(uploader)
                        return uploader.onShowFileChooser(filePathCallback, fileChooserParams)
                    }
                }
            }
            KeyboardDetector().attach(view, this)
            // Loading comes last, after both clients and the keyboard listener are in place, so
            // the first page's start and any URL the plug-ins take already reach them.
            webView.loadUrl(url)
        }

        override fun onPageStart(view: WebView, url: String?) {
            // The isShowing check keeps a second page start before an end from showing the popup
            // again; the token check skips it while the web view is not yet attached to a window.
            if (!loading.isShowing && view.windowToken != null) loading.showAtLocation(view, Gravity.CENTER, 0, 0)
        }

        override fun onPageEnd(view: WebView, url: String?) {
            loading.dismiss()
        }

        override fun onPageError(webView: WebView, errorCode: Int, isHttpError: Boolean) {
            loading.dismiss()
        }

        /** With the keyboard open the page ends above it; closed, it fills the popup again. */
        override fun onKeyboardVisibilityChanged(isOpen: Boolean, displayHeight: Int, statusBarHeight: Int, navigationBarHeight: Int, attachedViewTop: Int) {
            // layoutParams is null until the view has a parent, and then the height stays as it
            // is. Example: displayHeight 1800 and attachedViewTop 300 give a height of 1500, so
            // the view's bottom meets displayHeight.
            view.layoutParams?.let {
                it.height = if (isOpen) displayHeight - attachedViewTop else ViewGroup.LayoutParams.MATCH_PARENT
                view.requestLayout()
            }
        }

        override fun onBackPressed(): Boolean {
            // False leaves the back press to the caller once there is no earlier page; true means
            // it was spent going back in the web history.
            if (!webView.canGoBack()) return false
            webView.goBack()
            return true
        }

        override fun onDestroy() {
            loading.dismiss()
            webView.destroy()
        }
    }
}
