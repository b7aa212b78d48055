/*
 * Offers navigations to an ordered chain of URL handler plugins and reports page start, finish and
 * load errors to an optional PageListener. The chain begins with a PhoneIntentPlugin built from
 * the parent passed to the constructor; more can be appended to plugins. A navigation a plugin
 * handles is suppressed and produces no page-start report. Errors carry the WebView error code or
 * HTTP status, or -1 when DeviceChecks.isApiSupported is false.
 */
package app.webkit.client

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import app.util.DeviceChecks
import app.web.plugin.PhoneIntentPlugin
import app.web.plugin.UrlHandlerPlugin

import java.util.Vector

class PluginWebViewClient : WebViewClient {
    interface PageListener {
        fun onPageError(webView: WebView, errorCode: Int, isHttpError: Boolean)

        fun onPageStart(view: WebView, url: String?)

        fun onPageEnd(view: WebView, url: String?)
    }

    constructor(parent: UrlHandlerPlugin.WebServicePlugin) : super() {
        val plugin = PhoneIntentPlugin(parent)
        this.plugins.add(plugin)
    }

    var listener: PageListener? = null
    /**
     * Searched in insertion order, so earlier plugins take priority for a URL.
     */
    var plugins: Vector<UrlHandlerPlugin> = Vector<UrlHandlerPlugin>()

    /**
     * A plugin that can handle a URL but returns false lets later plugins try; only the first true
     * result stops the search, and an empty chain returns false.
     */
    fun dispatchToPlugins(view: WebView?, url: StringBuffer): Boolean {
        var rc = false
        if (this.plugins.isNotEmpty()) {
            val iterator: Iterator<UrlHandlerPlugin> = this.plugins.iterator()

            while (iterator.hasNext()) {
                val p = iterator.next()
                if (p.canHandle(url.toString())) {
                    rc = p.handleUrl(view, url.toString(), null)
                    if (rc) {
                        break
                    }
                }
            }
        }

        return rc
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
    }

    /**
     * The listener is told before the default handling runs.
     */
    override fun onPageFinished(view: WebView, url: String) {
        if (null != this.listener) {
            this.listener!!.onPageEnd(view, url)
        }

        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        if (null != this.listener) {
            // view is force-unwrapped, so a null view throws when a listener is set.
            this.listener!!.onPageStart(view!!, url)
        }

        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        if (this.listener != null) {
            if (DeviceChecks.isApiSupported()) {
                // Network failures carry no HTTP status: the WebView's error code is reported.
                this.listener!!.onPageError(view!!, error!!.errorCode, false)
            } else {
                // -1 is reported in place of a real code when the API check fails.
                this.listener!!.onPageError(view!!, -1, false)
            }
        }

        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?,
    ) {
        if (this.listener != null) {
            if (DeviceChecks.isApiSupported()) {
                // Marked as an HTTP error so the listener can tell status codes apart from WebView
                // error codes.
                this.listener!!.onPageError(view!!, errorResponse!!.statusCode, true)
            } else {
                this.listener!!.onPageError(view!!, -1, true)
            }
        }

        super.onReceivedHttpError(view, request, errorResponse)
    }

    /**
     * The framework's default forwards to the string overload below, so plugins see these requests
     * as well.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Returning true stops the WebView from loading a URL a plugin has taken.
        val taken = this.dispatchToPlugins(view, StringBuffer(url))
        if (!taken && this.listener != null) {
            // Only a URL the WebView goes on to load starts a page: one a plugin takes never ends.
            this.listener!!.onPageStart(view, url)
        }

        return taken
    }
}
