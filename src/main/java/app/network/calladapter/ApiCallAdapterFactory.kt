/*
 * Lets Retrofit service methods return ApiCall or ApiResult by choosing a call adapter from the
 * declared return type and its annotations. ApiResult methods marked with WEBVIEW get a
 * WebViewCallAdapter bound to the annotation's Host. Every other accepted method gets an
 * ApiCallAdapter that carries the factory's ApiConfig, with flags set by what the type argument
 * wraps.
 */
package app.network.calladapter

import app.api.call.ApiCall
import app.api.call.ApiResult
import app.api.config.ApiConfig
import com.navercorp.nng.android.sdk.api.Host
import com.navercorp.nng.android.sdk.api.service.annotation.WEBVIEW
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import javax.xml.transform.Result
import retrofit2.CallAdapter
import retrofit2.Response
import retrofit2.Retrofit

internal class ApiCallAdapterFactory(
    val config: ApiConfig
) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val returnRawType = CallAdapter.Factory.getRawType(returnType)
        // Returning null tells Retrofit this factory does not handle the type, so Retrofit asks
        // the next registered factory.
        if (returnRawType != ApiCall::class.java && returnRawType != ApiResult::class.java) {
            return null
        }

        if (returnRawType == ApiResult::class.java) {
            var host: Host? = null
            var isWebViewAPI = false
            // Only the first WEBVIEW annotation counts, and its value becomes the host for the web
            // view adapter.
            for (annotation in annotations) {
                if (annotation is WEBVIEW) {
                    host = annotation.value
                    isWebViewAPI = true
                    break
                }
            }
            if (isWebViewAPI && host != null) {
                return WebViewCallAdapter(
                    rawType = ApiResult::class.java,
                    host = host
                )
            }
        }


        // Without a type argument the body type cannot be found, so a raw ApiCall or a non-WEBVIEW
        // raw ApiResult is rejected here.
        if (returnType !is ParameterizedType) {
            throw IllegalStateException("ApiCall must have generic type (e.g., ApiCall<ResponseBody>)")
        }
        val observableType = CallAdapter.Factory.getParameterUpperBound(0, returnType)
        val rawObservableType = CallAdapter.Factory.getRawType(observableType)
        // For ApiCall<Response<Foo>> the adapter receives Foo as the body type, with both isResult
        // and isNNGResponse false.
        if (rawObservableType == Response::class.java) {
            if (observableType !is ParameterizedType) {
                throw IllegalStateException("Response must be parameterized as Response<Foo> or Response<? extends Foo>")
            }
            val bodyType = CallAdapter.Factory.getParameterUpperBound(0, observableType)
            return ApiCallAdapter<Any>(bodyType, false, false, config)
        }
        // A parameterized Result wrapper also unwraps its argument, but it sets isResult to true.
        if (rawObservableType == Result::class.java) {
            if (observableType !is ParameterizedType) {
                throw IllegalStateException("Result must be parameterized as Result<Foo> or Result<? extends Foo>")
            }
            val bodyType = CallAdapter.Factory.getParameterUpperBound(0, observableType)
            return ApiCallAdapter<Any>(bodyType, true, false, config)
        }

        // Any other argument, for example ApiCall<Article>, is used directly as the response type
        // with isNNGResponse set to true.
        return ApiCallAdapter<Any>(
            responseType = observableType,
            isResult = false,
            isNNGResponse = true,
            apiConfig = config
        )
    }

    companion object
}
