package app.api.call

import app.api.config.ApiConfig
import app.network.calladapter.ApiCallAdapterFactory
import app.network.converter.ResponseConverterFactory
import app.network.interceptor.EncryptUrlInterceptor
import com.navercorp.nng.android.sdk.api.settings.GsonSingleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Makes the community services: one Retrofit per server, on one OkHttp client whose requests are
 * signed by EncryptUrlInterceptor.
 */
class ApiClientHolder private constructor() {

    val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(EncryptUrlInterceptor())
        .build()

    /** The service at the base URL that the settings give its server now. */
    fun <T> create(clazz: Class<T>, apiConfig: ApiConfig): T {
        return Retrofit.Builder()
            .baseUrl(apiConfig.host.baseUrl)
            .client(client)
            .addCallAdapterFactory(ApiCallAdapterFactory(apiConfig))
            .addConverterFactory(ResponseConverterFactory(GsonSingleton.gson, apiConfig.host))
            .build()
            .create(clazz)
    }

    companion object {
        private val instance = ApiClientHolder()

        @JvmStatic
        fun get(): ApiClientHolder = instance
    }
}
