/*
 * Claims URLs to be opened outside the WebView. A URL is claimed when it is neither a login,
 * logout, signin or redirect page on nid.portal.example nor a portal page by PortalUrlMatcher.
 * Inapp_ paths on the game hosts and the photo-viewer host are also refused. handleUrl hands
 * claimed URLs to UriActionRunner.doActionView with the parent activity.
 */
package app.web.plugin

import android.net.Uri
import android.util.Log
import android.webkit.WebView
import app.web.intent.PortalUrlMatcher
import app.web.intent.UriActionRunner
import java.util.regex.Pattern

class ExternalLoginPlugin(var mIWebServicePlugin: UrlHandlerPlugin.WebServicePlugin) : UrlHandlerPlugin() {
    override fun canHandle(url: String?): Boolean {
        Log.d("ExternalHostUriPlugin", "url:$url")
        val uri = Uri.parse(url)

        val isLoginOrPortalUrl = (Pattern.matches("https?://([^/]*\\.)?nid.portal.example/nidlogin.login(\\?.*)?", url)
                || PortalUrlMatcher.isPortalUrl(url!!)
                || Pattern.matches("https?://([^/]*\\.)?nid.portal.example/signin(/.*)?", url)
                || Pattern.matches("https?://([^/]*\\.)?nid.portal.example/nidlogin.logout(\\?.*)?", url)
                || Pattern.matches("https?://([^/]*\\.)?nid.portal.example/login/scheme.redirect(\\?.*)?", url))

        return !isLoginOrPortalUrl &&
                run {
                    // 호스트가 없는 URL은 처리하지 않음
                    var handledInternally = true

                    val host = uri.host
                    if (host != null) {
                        val hostGame = host.contains("ncc.portal.example") || host.contains("game.portal.example")

                        val hostMpv = host.contains("m.photoviewer.portal.example")
                        // For "/inapp_shop/list", the first segment is "inapp_shop", which passes.
                        val pathInapp = if (uri.pathSegments.size > 0) uri.pathSegments[0].startsWith("inapp_") else false

                        // 게임 도메인의 inapp_ 경로와 포토뷰어 도메인은 외부로 열지 않음
                        handledInternally = (hostGame && pathInapp) || hostMpv
                    }
                    !handledInternally
                }
    }

    override fun handleUrl(view: WebView?, url: String?, reserved: Any?): Boolean {
        var ret = false
        val context = mIWebServicePlugin.parentActivity

        try {
            // False when there is no activity or no app opened the URL.
            ret = UriActionRunner.doActionView(context, url)
        } catch (e: Exception) {
        }

        return ret
    }
}
