package app.statics

import com.navercorp.nng.android.sdk.statics.jackpot.JackpotLogCollectSendService

/** Where a click happened. */
enum class ClickLocation(val code: String) {
    HOME_BANNER("home_banner")
}

/** Keeps each click as a Jackpot log row, to be sent with the others (at once when immediate). */
object ClickLogger {
    fun log(location: ClickLocation, params: HashMap<String, Any>, immediate: Boolean) {
        val log = HashMap<String, Any>(params)
        log["location"] = location.code
        log["time"] = System.currentTimeMillis()
        JackpotLogCollectSendService.collect(log, immediate)
    }
}
