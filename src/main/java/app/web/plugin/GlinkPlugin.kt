/*
 * Claims URLs whose scheme contains "glink". handleUrl acts only when the host is "close": it ends
 * the SDK through NNGLink.finishSdk and reports the URL as handled. Any other host gives false.
 */
package app.web.plugin

import android.net.Uri
import android.webkit.WebView
import com.navercorp.nng.android.sdk.NNGLink

class GlinkPlugin(var mIWebServicePlugin: UrlHandlerPlugin.WebServicePlugin) : UrlHandlerPlugin() {
    override fun canHandle(url: String?): Boolean {
        val uri = Uri.parse(url)
        val scheme = uri.scheme
        return if (scheme != null) scheme.contains("glink") else false
    }

    override fun handleUrl(view: WebView?, url: String?, reserved: Any?): Boolean {
        var handled = false
        mIWebServicePlugin.parentActivity

        try {
            val uri = Uri.parse(url)

            when (uri.host) {
                "close" -> {
                    NNGLink.finishSdk()
                    handled = true
                }
            }
        } catch (e: Exception) {
        }

        return handled
    }
}
