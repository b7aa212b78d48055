package app.config

import android.annotation.SuppressLint
import android.content.Context
import app.config.platform.PlatformConfig

/**
 * The community SDK's state: the application context, the platform credentials and the lounge
 * (the community) it was started for.
 */
@SuppressLint("StaticFieldLeak")
object AppState {
    lateinit var context: Context

    val platformConfig = PlatformConfig()

    val loungeParam = LoungeParam()

    class LoungeParam {
        var loungeId: String = ""
    }
}
