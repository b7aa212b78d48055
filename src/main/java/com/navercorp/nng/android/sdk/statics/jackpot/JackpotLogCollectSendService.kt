package com.navercorp.nng.android.sdk.statics.jackpot

import app.config.AppState
import app.jackpot.JackpotLogSendTask
import app.statics.jackpot.db.JackpotDb
import java.util.concurrent.Executors

/**
 * Collects the SDK's Jackpot logs (rows of JackpotDb) and sends them with JackpotLogSendTask, one
 * sending at a time: a send asked for while one runs follows when it ends. Its listener hears each
 * sending end.
 */
object JackpotLogCollectSendService {
    interface Listener {
        fun onSendFinished(logId: Long)
    }

    private val executor = Executors.newSingleThreadExecutor()
    private var lastLogId = 0L
    private var sending = false
    private var pending = false
    private val listener = object : Listener {
        override fun onSendFinished(logId: Long) = sendFinished(logId)
    }

    /** Keeps the log; an immediate one is sent now with the others kept. */
    fun collect(log: Map<String, Any>, immediate: Boolean) {
        JackpotDb.getInstance().insert(log)
        if (immediate) {
            send()
        }
    }

    @Synchronized
    fun send() {
        if (sending) {
            pending = true
            return
        }
        sending = true
        executor.execute(JackpotLogSendTask(AppState.context, ++lastLogId, listener))
    }

    @Synchronized
    private fun sendFinished(logId: Long) {
        if (logId != lastLogId) return
        sending = false
        if (pending) {
            pending = false
            send()
        }
    }
}
