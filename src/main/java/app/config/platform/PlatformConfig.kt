/*
 * Holds per-client credentials, the version name and a debug flag. A lookup for a client with no
 * stored entry returns a new Credentials of three empty strings instead of null, so callers get a
 * non-null value without checking.
 */
package app.config.platform

import com.navercorp.nng.android.sdk.NNGConfig

class PlatformConfig {
    open class Credentials(val platformId: String, val clientId: String, val clientSecret: String)
    class EmptyCredentials protected constructor() : Credentials("", "", "") {
        val mootClientId: String
            get() = clientId
    }

    val credentialsByClient = mutableMapOf<ClientType, Credentials>()
    var versionName: String = NNGConfig.versionName
    var debugEnabled: Boolean = false
    val nngAppCredentials: Credentials
        get() {
            return credentialsByClient.get(ClientType.NNG) ?: Credentials("", "", "")
        }

    fun getCredentials(clientType: ClientType): Credentials {
        return credentialsByClient.get(clientType) ?: Credentials("", "", "")
    }
}
