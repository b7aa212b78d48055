package com.navercorp.nng.android.sdk.api

import app.config.AppState
import java.util.Properties

/**
 * The community's servers. Each base URL is the setting of that name in the app's
 * developer_config.properties; contentEnvelope tells whether replies wrap their value in
 * "content" (NNG) rather than "data" (the others).
 */
enum class Host(val setting: String, val contentEnvelope: Boolean) {
    NNG("NNG_API_URL", true),
    NNG_WEB("NNG_WEB_URL", true),
    CAFE("NNG_CAFE_URL", false),
    MOOT("NNG_MOOT_URL", false),
    JACKPOT("NNG_JACKPOT_URL", false);

    val baseUrl: String
        get() = settings.getProperty(setting)

    companion object {
        @JvmStatic
        val settings: Properties by lazy {
            Properties().apply {
                AppState.context.assets.open("developer_config.properties").use { load(it) }
            }
        }
    }
}
