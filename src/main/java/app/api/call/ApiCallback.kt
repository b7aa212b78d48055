package app.api.call

import android.os.Handler
import android.os.Looper
import app.sdk.internal.core.main.api.error.ApiError
import app.sdk.internal.core.main.api.error.ErrorCallback
import app.util.log.Logger

/**
 * Hears one API call: onPreExecute before the request, onResult with the decoded body, then
 * onComplete with whether the call succeeded.
 */
interface ApiCallback<T> {
    fun onPreExecute() {}

    fun onResult(result: T)

    fun onComplete(success: Boolean) {}

    /**
     * One execution of a call: brings its callbacks to the main thread when the reply comes on
     * another one.
     */
    class CallTask<T>(val resultCallback: ApiCallback<T>, val errorCallback: ErrorCallback) {
        val handler: Handler? = Handler(Looper.getMainLooper())
        val logger: Logger = ApiCall.logger

        fun isHandlerRequired(): Boolean = Looper.myLooper() != Looper.getMainLooper()

        fun onError(error: ApiError) {
            logger.log("onError::%s", error)
            if (isHandlerRequired()) handler!!.post { errorCallback.onError(error) } else errorCallback.onError(error)
        }

        fun finish(success: Boolean) {
            if (isHandlerRequired()) handler!!.post { resultCallback.onComplete(success) } else resultCallback.onComplete(success)
        }
    }
}

class PreExecuteRunnable<T>(val task: ApiCallback.CallTask<T>) : Runnable {
    override fun run() {
        task.logger.log("onPreExecute")
        task.resultCallback.onPreExecute()
    }
}

class SuccessRunnable<T>(val task: ApiCallback.CallTask<T>, val body: T) : Runnable {
    override fun run() {
        task.logger.log("onComplete::%s", body)
        task.resultCallback.onResult(body)
    }
}
