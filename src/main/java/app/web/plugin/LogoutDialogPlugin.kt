/*
 * Claims game-host URLs ending in "#logout" and answers them by stepping back in PopupController's
 * popup frame. It pops the view stack when the stack holds more than one view; otherwise it
 * dismisses the popup.
 */
package app.web.plugin

import android.net.Uri
import android.util.Log
import android.webkit.WebView
import app.ui.popup.PopupController

class LogoutDialogPlugin(var mIWebServicePlugin: UrlHandlerPlugin.WebServicePlugin) : UrlHandlerPlugin() {

    override fun canHandle(url: String?): Boolean {
        Log.d("ExternalHostUriPlugin", "url:$url")
        val uri = Uri.parse(url)

        val host = uri.host
        if (host != null && url != null) {
            val hostGame = host.contains("ncc.portal.example") || host.contains("game.portal.example")

            val pathLogout = url.endsWith("#logout")

            // 게임 도메인에서 #logout으로 끝나는 URL만 처리
            return hostGame && pathLogout
        }

        return false
    }

    override fun handleUrl(view: WebView?, url: String?, reserved: Any?): Boolean {
        val baseDialog = PopupController.popupFrame
        if (baseDialog != null) {
            // 이전 페이지가 있으면 되돌아가고, 없으면 닫음
            if (baseDialog.viewStackManager.size() > 1) {
                baseDialog.viewStackManager.pop()
            } else {
                baseDialog.dismiss()
            }
        }
        // Returns true even when no popup frame exists, so the URL is always taken as handled.
        return true
    }
}
