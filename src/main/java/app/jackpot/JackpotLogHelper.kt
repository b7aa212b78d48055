/*
 * Builds the shared fields sent with each jackpot log batch and picks the API path suffix for the
 * configured API mode; JackpotLogSendTask reads both.
 */
package app.jackpot

import app.preferences.PreferenceStore
import app.config.AppState
import app.ui.popup2.CountryCodeResolver
import app.ui.popup2.DeviceInfo
import app.util.log.Logger

import android.os.Build

import com.navercorp.nng.android.sdk.NNGConfig

import java.util.HashMap

internal object JackpotLogHelper {

    val LOG = Logger.getLogger("JackpotLogHelper")

    /**
     * Collects service, user, OS, app, locale and device fields into a fresh map on each call. A
     * stored uid of 0, which is also the default when none is saved, becomes "__UNKNOWN__", and a
     * null country code becomes an empty string.
     */
    fun buildParams(): HashMap<String, Any> {
        val params: HashMap<String, Any> = hashMapOf()
        params["service_id"] = "nng"
        val prefs = PreferenceStore()
        val userKey = prefs.get(prefs.uidKey, 0L)
        params["user_key"] = if (userKey != 0L) userKey.toString() else "__UNKNOWN__"
        params["product"] = "sdk"
        params["os_name"] = "android"
        params["os_ver"] = Build.VERSION.RELEASE
        params["app_ver"] = NNGConfig.versionName
        params["country"] = CountryCodeResolver.getCountryCode(AppState.context) ?: ""
        params["language"] = AppState.context.resources.configuration.locale.language
        params["device_id"] = DeviceInfo.getInstance().getDeviceId()
        params["device_model"] = Build.MANUFACTURER + " " + Build.MODEL

        return params
    }

    fun getApiPathSuffix(): String {
        // REAL and RC use no suffix, STAGE uses "/stage" and any other uses "/test".
        return when (NNGConfig.apiMode) {
            NNGConfig.ApiMode.REAL, NNGConfig.ApiMode.RC -> ""
            NNGConfig.ApiMode.STAGE -> "/stage"
            else -> "/test"
        }
    }
}
