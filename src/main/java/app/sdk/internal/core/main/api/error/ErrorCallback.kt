package app.sdk.internal.core.main.api.error

/**
 * Hears the failure of an API call. An ApiError arrives at onError(ApiError?), which hands its
 * status, server code and message on to onError(category, cause, message).
 */
open class ErrorCallback {
    open fun onError(error: ApiError?) {
        if (error != null) onError(error.code, error.errorCode, error.message ?: "")
    }

    open fun onError(category: Int, cause: Int, message: String) {
    }
}
