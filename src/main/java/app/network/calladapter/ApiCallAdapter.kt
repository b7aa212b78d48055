package app.network.calladapter

import app.api.call.ApiCall
import app.api.config.ApiConfig
import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type

/** Gives a service method's call as an ApiCall with the body type responseType. */
internal class ApiCallAdapter<T>(
    val responseType: Type,
    isResult: Boolean,
    isNNGResponse: Boolean,
    val apiConfig: ApiConfig
) : CallAdapter<T, ApiCall<T>> {

    override fun responseType(): Type = responseType

    override fun adapt(call: Call<T>): ApiCall<T> = ApiCall(call, false, false, apiConfig, null)
}
