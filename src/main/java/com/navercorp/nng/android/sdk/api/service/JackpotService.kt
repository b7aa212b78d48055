package com.navercorp.nng.android.sdk.api.service

import app.api.call.ApiCall
import com.navercorp.nng.android.sdk.api.entity.statics.JackpotBody
import com.navercorp.nng.android.sdk.api.entity.statics.JackpotResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface JackpotService {
    /** Sends the logs; the suffix picks the stage or test collector ("" for the real one). */
    @POST("log{suffix}")
    fun sendLog(@Path(value = "suffix", encoded = true) suffix: String, @Body body: JackpotBody): ApiCall<JackpotResponse>
}
