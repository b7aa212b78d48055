package com.navercorp.nng.android.sdk.api.entity.statics

/** One Jackpot request: the common fields and the stored logs. */
data class JackpotBody(val common: Map<String, Any>, val logs: List<Map<String, Any>>)

/** The Jackpot server's answer; a code of 2 or more asks for the logs again. */
data class JackpotResponse(val code: Int, val message: String?)
