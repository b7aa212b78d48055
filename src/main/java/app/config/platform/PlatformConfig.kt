package app.config.platform

import com.navercorp.nng.android.sdk.NNGConfig

class PlatformConfig {
    open class Credentials(val platformId: String, val clientId: String, val clientSecret: String)
    class EmptyCredentials protected constructor() : Credentials("", "", "");

    val credentialsByClient = mutableMapOf<Platform, Credentials>()
    var versionName: String = NNGConfig.getVersionName()
    var debugEnabled: Boolean = false
    val nngAppCredentials: Credentials
        get() {
            // An unregistered platform gets fresh empty Credentials, never null. Nothing is added
            // to the map.
            return credentialsByClient.get(Platform.NNG) ?: Credentials("", "", "")
        }

    fun getCredentials(platform: Platform): Credentials {
        return credentialsByClient.get(platform) ?: Credentials("", "", "")
    }
}
