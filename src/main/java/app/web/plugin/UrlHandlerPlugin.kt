package app.web.plugin

import android.content.Context
import android.webkit.WebView

/** Takes over the loading of the URLs it can handle in a page's web view. */
abstract class UrlHandlerPlugin {
    abstract fun canHandle(url: String?): Boolean

    /** True when the plug-in handled the URL and the web view must not load it. */
    abstract fun handleUrl(view: WebView?, url: String?, reserved: Any?): Boolean

    /** The page the plug-ins work for. */
    interface WebServicePlugin {
        val parentActivity: Context?
    }
}
