/*
 * Gives an upper-case country code for the device: the SIM's ISO code first, then the network's,
 * and the configured locale's country until loadCountryCodes has found either of them.
 */
package app.ui.popup2

import android.content.Context
import android.telephony.TelephonyManager
import kotlin.jvm.JvmStatic

object CountryCodeResolver { // 휴대전화 설정국가를 가져온다.

    private var resolved = false
    private var simCountry: String? = null
    private var networkCountry: String? = null


    fun loadCountryCodes(context: Context) {

        val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        simCountry = telManager.simCountryIso.toUpperCase()
        networkCountry = telManager.networkCountryIso.toUpperCase()

        // With both codes empty, resolved stays false, so getCountryCode keeps using the locale
        // instead.
        if (simCountry.isNullOrEmpty() && networkCountry.isNullOrEmpty()) {
            return
        }
        resolved = true
    }

    @JvmStatic
    fun getCountryCode(context: Context): String? {
        if (!resolved) {
            return context.resources.configuration.locale.country.toUpperCase()
        }

        return when {
            !simCountry.isNullOrEmpty() -> simCountry
            !networkCountry.isNullOrEmpty() -> networkCountry
            else -> null
        }
    }


}
