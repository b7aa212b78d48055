/*
 * Chooses how Retrofit turns the replies of one server into objects and request objects into JSON.
 * ApiClientHolder makes one factory for each service it builds, from the host of that service's
 * ApiConfig.
 */
package app.network.converter

import app.network.json.JsonResponseConverter
import com.google.gson.Gson
import com.navercorp.nng.android.sdk.api.Host
import okhttp3.RequestBody
import okhttp3.MediaType
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * The converters of one server: replies through the envelope its Host names (NNG "content",
 * otherwise "data"), request bodies as JSON.
 */
class ResponseConverterFactory(val gson: Gson, val host: Host) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        // contentEnvelope alone picks the converter, and both converters get the target type. The
        // type argument Any only satisfies the generic signature.
        return if (host.contentEnvelope) JsonResponseBodyConverter<Any>(gson, type) else JsonResponseConverter<Any>(gson, type)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        // The declared parameter type goes to toJson, so Gson writes the body by that type rather
        // than by the runtime class of the value.
        return Converter<Any, RequestBody> { RequestBody.create(MediaType.get("application/json; charset=UTF-8"), gson.toJson(it, type)) }
    }
}
