package com.navercorp.nng.android.sdk.api.entity.error

/** The body of a 4xx reply. */
data class ErrorResponse(val errorCode: Int, val errorMessage: String?)
