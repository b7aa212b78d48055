/*
 * Builds a time-based key from the MOOT client credentials and trims the configured version name.
 * The key is the MD5 of "time#clientId#clientSecret" as 32 hex characters, then "time#md5"
 * Base64-encoded with line breaks removed.
 */
package app.session.key

import android.util.Base64
import app.config.AppState
import app.config.platform.ClientType
import app.config.platform.PlatformConfig
import app.util.log.Logger
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

object CacheKeyBuilder {

    fun buildKey(displayTime: Long): String {
        val componentsConfig = AppState.platformConfig

        val credentials : PlatformConfig.Credentials = componentsConfig.getCredentials(ClientType.MOOT)
        val clientId = credentials.clientId
        val clientSecret = credentials.clientSecret

        // md5
        val keyString = String.format(Locale.US, "%d#%s#%s", displayTime, clientId, clientSecret)
        val md5: String? = try {
            val md = MessageDigest.getInstance("MD5")
            val digest = md.digest(keyString.toByteArray(charset("UTF-8")))
            var hex = BigInteger(1, digest).toString(16)
            // BigInteger drops leading zeros, so a digest whose first byte is 0x0a gives 31 hex
            // characters, and padding restores the fixed 32.
            while (hex.length < 32) {
                hex = "0$hex"
            }
            hex
        } catch (e: NoSuchAlgorithmException) {
            Logger.logger.log(e)
            null
        }
        // base64
        val encodeString = String.format(Locale.US, "%d#%s", displayTime, md5)
        val encodeBase64String = Base64.encodeToString(encodeString.toByteArray(), Base64.DEFAULT)
        return encodeBase64String.replace("\n", "")
    }

    fun getShortVersion(): String {
        val componentsConfig = AppState.platformConfig
        val version = componentsConfig.versionName
        val split = version.split(".")
        return if(split.size > 3){
            split[0] + "." + split[1] + "." + split[2]
        }else version
    }
}
