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

    /** The part that holds the SDK's components; its config is the platform config. */
    val componentHolder: AppState
        get() = this

    val config: PlatformConfig
        get() = platformConfig

    fun platformConfig(): PlatformConfig = platformConfig

    fun getInstance(): AppState = this

    class LoungeParam {
        var loungeId: String = ""
    }
}
