package app.sdk.internal.core.main.api.error

/**
 * A failed community API call: the HTTP status (0 when there was none), the server's own error
 * code and a message for the user.
 */
open class ApiError(val code: Int, val errorCode: Int, message: String?) : Exception(message)

/** An error the server explained in its ErrorResponse body. */
class ServerError(code: Int, errorCode: Int, message: String?) : ApiError(code, errorCode, message)

/** No network, or the transport failed. */
class NetworkException(message: String) : ApiError(0, 0, message)
