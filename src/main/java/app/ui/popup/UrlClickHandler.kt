package app.ui.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import app.sdk.internal.core.main.ui.lifecycle.PopupContent
import com.navercorp.nng.android.sdk.R

/** Makes the page of a tapped link: the URL in a web view of the popup. */
class UrlClickHandler(val activity: Activity, val url: String) : (Dialog) -> PopupContent {
    override fun invoke(dialog: Dialog): PopupContent = WebPage(dialog)

    inner class WebPage(dialog: Dialog) : PopupContent(dialog) {
        override val view: View = LayoutInflater.from(activity).inflate(R.layout.nng_popup_web_page, null)
        val webView: WebView = view.findViewById(R.id.nng_page_web)

        init {
            setUp()
        }

        @SuppressLint("SetJavaScriptEnabled")
        private fun setUp() {
            view.findViewById<TextView>(R.id.nng_page_url).text = url
            view.findViewById<View>(R.id.nng_page_back).setOnClickListener { dialog.onBackPressed() }
            webView.settings.javaScriptEnabled = true
            webView.webViewClient = WebViewClient()
            webView.loadUrl(url)
        }

        override fun onBackPressed(): Boolean {
            if (!webView.canGoBack()) return false
            webView.goBack()
            return true
        }

        override fun onDestroy() {
            webView.destroy()
        }
    }
}
