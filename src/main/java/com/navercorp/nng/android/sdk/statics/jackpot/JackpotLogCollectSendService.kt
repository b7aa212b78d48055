package com.navercorp.nng.android.sdk.statics.jackpot

/** Collects the SDK's Jackpot logs and sends them; its listener hears each sending end. */
class JackpotLogCollectSendService {
    interface Listener {
        fun onSendFinished(logId: Long)
    }
}
