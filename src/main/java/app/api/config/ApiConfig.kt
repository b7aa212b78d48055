package app.api.config

import com.navercorp.nng.android.sdk.api.Host

/**
 * Which server a service is made for: its Host gives the base URL and the reply envelope.
 */
class ApiConfig(val host: Host) {
    companion object {
        @JvmField
        val defaultConfig = ApiConfig(Host.NNG)

        @JvmField
        val JACKPOT = ApiConfig(Host.JACKPOT)
    }
}
