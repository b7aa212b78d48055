package app.network.interceptor

import app.util.log.Logger
import com.navercorp.nng.android.sdk.NNGConfig
import mac.key.HmacKey
import mac.manager.MACManager
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

object HmacKeyManager {
    /**
     * Also used by EncryptUrlInterceptor to log encryption failures.
     */
    val logger = Logger.getLogger("NNGHmacUtil")

    /**
     * DEV selects the alternate key, every other mode the default one; failures from
     * MACManager.initialize propagate to the caller.
     */
    @Throws(IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun initKey(apiMode: NNGConfig.ApiMode) {
        when (apiMode) {
            NNGConfig.ApiMode.DEV -> {
                MACManager.initialize(HmacKey.KEY, "YOUR_ALT_HMAC_KEY")
            }
            else -> {
                MACManager.initialize(HmacKey.KEY, "YOUR_HMAC_KEY")
            }
        }
    }
}
