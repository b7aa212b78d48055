/*
 * Decides whether a URL is one of the portal's own pages. The URL must first match an http(s)
 * pattern for a host ending in portal.example. It then passes if its query has logintype=applogin,
 * or if its host plus path is in portalHosts. Only when java.net.URL cannot parse it is the whole
 * string compared with portalUrls. getQueryParameter reads the query value by plain string search,
 * and isPortalUrl calls it first.
 */
package app.web.intent

import android.text.TextUtils
import java.net.MalformedURLException
import java.net.URL
import java.net.URLDecoder
import java.util.regex.Pattern

object PortalUrlMatcher {
    val portalUrls = arrayOf(
            "http://m.mail.portal.example/",
            "http://m.calendar.portal.example/main.nhn",
            "http://m.commcast.portal.example/",
            "http://m.commcast.portal.example/",
            "http://m.kin.portal.example/mobile/mykin/messageList.nhn",
            "http://m.ndrive.portal.example/",
            "http://m.nphoto.portal.example/",
            "http://m.contact.portal.example/",
            "http://m.note.portal.example/"
    )

    val portalHosts = arrayOf(
            "m.mail.portal.example",
            "m.mail.portal.example/write/index.nhn",
            "m.calendar.portal.example/main.nhn",
            "m.calendar.portal.example",
            "m.kin.portal.example/mobile/mykin/messageList.nhn",
            "m.kin.portal.example/mobile/qna/question.nhn",
            "m.ndrive.portal.example",
            "m.nphoto.portal.example",
            "m.contact.portal.example",
            "moneybook.portal.example/m",
            "m.myshelf.portal.example",
            "m.memo.portal.example",
            "m.memo.portal.example/plugin/view.nhn",
            "m.memo.portal.example/mobile/memo.nhn",
            "m.note.portal.example",
            "m.me.portal.example/mobile/main.nhn",
            "nid.portal.example/mobile/user/help/myInfo.nhn",
            "m.bookmark.portal.example/mobile/index.nhn",
            "m.me.portal.example/mobile/main.nhn?vTabCode=V0001"
    )

    fun getQueryParameter(url: String, parameterName: String): String? {
        val queryStartIndex = url.indexOf('?')
        if (queryStartIndex >= 0) {
            val parameterKey = "$parameterName="
            val keyStartIndex = url.indexOf(parameterKey, queryStartIndex + 1)
            val endIndex = url.indexOf('&', keyStartIndex)
            if (keyStartIndex >= 0) {
                val encodedValue = if (endIndex >= 0) url.substring(keyStartIndex + parameterKey.length, endIndex) else url.substring(keyStartIndex + parameterKey.length)
                // A value with a broken percent escape is given as it stands.
                return try { URLDecoder.decode(encodedValue) } catch (e: IllegalArgumentException) { encodedValue }
            }
        }
        // Null when the URL has no '?' or the key is not found after it.
        return null
    }

    fun isPortalUrl(url: String): Boolean {
        var ret = false

        run {
            if (Pattern.matches("https?://[^/]*\\.portal.example(/.*)?", url)) {

                val loginType = getQueryParameter(url, "logintype")
                ret = loginType != null && loginType == "applogin"

                if (!ret) {
                    ret = try {
                        val urlTest = URL(url)
                        val host = urlTest.host
                        val path = urlTest.path
                        // A path of "" or "/" adds nothing, so a host's root page is looked up as
                        // the bare host.
                        val hostAndPath = if (!TextUtils.isEmpty(path) && path.length > 1) {
                            host + path
                        } else {
                            host
                        }
                        portalHosts.contains(hostAndPath)
                    } catch (e: MalformedURLException) {
                        // Only reached when the string cannot be parsed. The comparison is then
                        // exact, so the scheme and trailing slash must match a listed entry.
                        portalUrls.contains(url)
                    }
                }
            }
            // The block's value is not used; the result is carried out through ret.
            ret
        }
        return ret
    }
}
