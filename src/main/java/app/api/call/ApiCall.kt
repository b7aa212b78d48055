/*
 * Wraps a Retrofit call so that one execute() checks connectivity, runs the pre-execute hook,
 * enqueues the request and turns its outcome into either a result or an error for an
 * ApiCallback.CallTask. The task carries the result callback, the error callback and an optional
 * Handler. When the task needs the Handler, the pre-execute and success calls are posted to it;
 * otherwise they run directly on the current thread. handleResponse sorts replies by HTTP code,
 * and buildErrorMessage supplies the text for transport failures.
 */
package app.api.call

import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.api.entity.batch.BatchApis
import com.navercorp.nng.android.sdk.api.entity.error.ErrorResponse
import com.navercorp.nng.android.sdk.api.settings.GsonSingleton
import app.sdk.internal.core.main.api.error.ApiError
import app.sdk.internal.core.main.api.error.ErrorCallback
import app.sdk.internal.core.main.api.error.NetworkException
import app.sdk.internal.core.main.api.error.ServerError
import app.api.config.ApiConfig
import app.config.AppState
import app.sdk.internal.core.main.util.NetworkStatus
import app.util.log.Logger
import java.io.IOException
import java.util.concurrent.Executors
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiCall<T> @JvmOverloads constructor(
    val originalCall: Call<T>,
    isBatch: Boolean,
    isCached: Boolean,
    apiOptions: ApiConfig,
    apis: BatchApis?
) {

    companion object {

        val logger = Logger.getLogger( "ApiCall")
        private val ScheduledExector = Executors.newScheduledThreadPool(3)

    }

    fun execute(callback: ApiCallback<T>, eHandler: ErrorCallback) {

        val task = ApiCallback.CallTask(callback, eHandler)

        // With no connection nothing is sent. The task is first finished as unsuccessful, and only
        // then does the error callback get a NetworkException, so onPreExecute never runs in this
        // case.
        if (!NetworkStatus.isConnected()) {
            task.finish(false)
            eHandler.onError(NetworkException("Network not disconnected"))
            return
        }

        // A Call that has already been executed or enqueued is skipped, so a second execute() on
        // the same ApiCall returns without invoking any callback.
        if(!originalCall.isExecuted) {

            // execute before request
            if(task.isHandlerRequired()) {
                task.handler!!.post(PreExecuteRunnable(task))
            } else {
                task.logger.log("onPreExecute")
                task.resultCallback.onPreExecute()
            }

            // request
            originalCall.enqueue(object : Callback<T> {

                // An IOException, such as a timeout or an unreachable host, becomes a
                // NetworkException. Any other Throwable becomes an ApiError with code and sub-code
                // 0. Either way the task is finished as unsuccessful after the error is reported.
                override fun onFailure(call: Call<T>, t: Throwable) {
                    if (t is IOException) {
                        task.onError(NetworkException(buildErrorMessage()))
                    } else {
                        task.onError(
                            ApiError(
                                0,
                                0,
                                buildErrorMessage()
                            )
                        )
                    }

                    task.finish(false)
                }

                override fun onResponse(call: Call<T>, response: Response<T>) {
                    handleResponse(response, task)
                }
            })
        }
    }

    /**
     * Every branch ends in task.finish, which gets true only for a 2xx code. Example: 204 gives
     * onResult(null) then finish(true); 2001 gives neither a result nor an error, only
     * finish(false); 404 or 503 give one onError then finish(false).
     */
    fun handleResponse(
        response: Response<T>,
        task: ApiCallback.CallTask<T>
    ) {

        var isSuccessful = true

        logger.log("onResponse :: url (%s)", response.raw().request().url())
        logger.log("onResponse :: code (%s)", response.code())
        logger.log("onResponse :: body (%s)", response.body())

        // A reply with no body (e.g. ApiCall<Void>) reaches onResult with null.
        if (response.code() in 200..299) {

            @Suppress("UNCHECKED_CAST")
            val body = response.body() as T

            isSuccessful = true
            if (task.isHandlerRequired()) {
                task.handler!!.post(SuccessRunnable(task, body))
            } else {
                task.logger.log("onComplete::%s", body)
                task.resultCallback.onResult(body)
            }

        } else if (response.code() == 2001) {
            isSuccessful = false
        } else {
            val errorBody = response.errorBody()
            val msg = AppState.context.resources.getString(R.string.api_error_default_message)
            var apiError = ApiError(response.code(), 0, msg)

            // Only codes 400 through 500 inclusive that carry an error body are parsed. Example: a
            // 404 whose JSON has a non-empty errorMessage becomes ServerError(404, errorCode,
            // errorMessage), while a 503 keeps ApiError(503, 0, default text). The finally block
            // reports the error exactly once, even when reading or parsing the body throws.
            if (response.code() >= 400 && response.code() <= 500 && errorBody != null) {
                try {
                    val strError = errorBody.string()

                    if (strError != null && !strError.isEmpty()) {
                        val error = GsonSingleton.gson.fromJson(strError, ErrorResponse::class.java)

                        if (error != null && !error.errorMessage.isNullOrEmpty()) {
                            apiError = ServerError(
                                response.code(),
                                error.errorCode,
                                error.errorMessage
                            )
                        }
                    }
                } catch (e: Exception) {
                    // the default error is reported
                } finally {
                    task.onError(apiError)
                }
            } else {
                task.onError(apiError)
            }
            isSuccessful = false
        }

        task.finish(isSuccessful)
    }

    /**
     * Reads the private rawCall field of the Retrofit call by reflection, then that object's
     * originalRequest field, so the message names the request. If either field is missing,
     * inaccessible or null, for example when no raw call was created yet, the exception is
     * swallowed and the default text is returned.
     */
    fun buildErrorMessage(): String {
        var message = "ApiCall default api call message"

        try {
            val field = originalCall.javaClass.getDeclaredField("rawCall")
            field.isAccessible = true
            val rawCall = field[originalCall]
            val originalRequestField = rawCall!!.javaClass.getDeclaredField("originalRequest")
            originalRequestField.isAccessible = true
            val request = originalRequestField[rawCall]!!
            message = "Api exception message={$request}"
        } catch (ignored: Exception) {
            // keeps the default message
        }
        return message
    }
}
