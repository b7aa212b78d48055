/*
 * An OkHttp interceptor that swaps each request's URL for the result of MACManager.getEncryptUrl
 * before passing the request down the chain.
 */
package app.network.interceptor

import mac.manager.MACManager
import okhttp3.Interceptor
import okhttp3.Response

class EncryptUrlInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val newRequest = originalRequest.newBuilder()

        // any failure while encrypting keeps the original url
        val modifiedUrl: String = try {
            // The inner catch logs Exceptions through HmacKeyManager.logger, and the outer catch
            // sends Errors back to the unchanged URL without logging.
            try {
                MACManager.getEncryptUrl(originalRequest.url().toString())
            } catch (exception: Exception) {
                HmacKeyManager.logger.error(exception)
                originalRequest.url().toString()
            }
        } catch (throwable: Throwable) {
            originalRequest.url().toString()
        }
        newRequest.url(modifiedUrl)
        return chain.proceed(newRequest.build())
    }
}
