/*
 * Takes every URL that URLUtil does not treat as a valid web URL. It first tries UriActionRunner's
 * scheme table. If that fails, it checks whether the device can place calls. On a device that
 * cannot, sms:, mms: and tel: URLs are left unhandled. Every other case falls back to
 * doActionView.
 */
package app.web.plugin

import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import android.webkit.URLUtil
import android.webkit.WebView
import app.web.intent.UriActionRunner
import java.util.regex.Pattern

class PhoneIntentPlugin(var mIWebServicePlugin: UrlHandlerPlugin.WebServicePlugin) : UrlHandlerPlugin() {
    override fun canHandle(url: String?): Boolean {
        // A tel:, sms: or intent: URL fails this check and is claimed. http and https URLs pass it
        // and are not claimed.
        return !URLUtil.isValidUrl(url)
    }

    override fun handleUrl(view: WebView?, url: String?, reserved: Any?): Boolean {
        var ret = false
        val context = mIWebServicePlugin.parentActivity

        try {
            // False for a scheme that is not in the table, or when its handler failed.
            ret = UriActionRunner.handleScheme(context, url)
        } catch (e: Exception) {
            return false
        }

        if (!ret) {
            var allow = false
            if (context != null) {
                try {
                    val packageManager = context.packageManager
                    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    val hasFeature = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                    val phoneState = telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_NONE
                    // Either sign is enough. For example, a tablet with the telephony feature but
                    // PHONE_TYPE_NONE is still allowed.
                    allow = hasFeature || phoneState
                } catch (e: Exception) {
                    // ret is always false at this point, so a failure here reports the URL as not
                    // handled.
                    return ret
                }
            }
            if (!allow) {
                var isPhoneUrl = false
                try {
                    // SMS
                    val isSms = Pattern.matches("(sms|mms):.*", url)
                    // Phone
                    val isCalling = Pattern.matches("tel:.*", url)

                    if (isSms || isCalling) {
                        isPhoneUrl = true
                    }
                } catch (e: Exception) {
                    return ret
                }

                // 전화 기능이 없는 기기에서는 SMS/전화 URL을 처리하지 않음
                if (isPhoneUrl) {
                    return ret
                }
            }
        }

        if (ret) {
            return ret
        }

        // True only when an app opened the URL; else the next plugin may take it (e.g. glink).
        return UriActionRunner.doActionView(context, url)
    }
}
