package app.statics

import app.statics.jackpot.db.JackpotDb

/** Where a click happened. */
enum class ClickLocation(val code: String) {
    HOME_BANNER("home_banner")
}

/** Keeps each click as a Jackpot log row, to be sent with the others. */
object ClickLogger {
    fun log(location: ClickLocation, params: HashMap<String, Any>, immediate: Boolean) {
        val log = HashMap<String, Any>(params)
        log["location"] = location.code
        log["time"] = System.currentTimeMillis()
        JackpotDb.getInstance().insert(log)
    }
}
