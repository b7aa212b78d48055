/*
 * Turns a Retrofit response body into the requested type with Gson and unwraps the envelope shown
 * in the class comment. convert parses the stream into a tree, sends non-object roots straight to
 * Gson and sends object roots through parseBody. Both paths log failures and rethrow them, and the
 * body is closed on every path.
 */
package app.network.converter

import app.util.log.Logger
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.navercorp.nng.android.sdk.api.entity.paging.Paging.Pageable
import okhttp3.ResponseBody
import retrofit2.Converter
import java.lang.reflect.Type

/**
 * JSON 객체 응답에서는 "content" 필드를 꺼내 파싱합니다.
 * "paging" 필드가 함께 있고 대상 타입이 Pageable 이면 객체 전체를 파싱합니다.
 * JSON 객체가 아닌 응답은 그대로 파싱합니다.
 *
 * {
        "content": [
            {
                "body": "post1"
            },
            {
                "body": "post2"
            }
        ],
        "paging": {
            "before": "342659412",
            "after": "190863640"
        }
    }
 */
internal class JsonResponseBodyConverter<T> constructor(val gson: Gson, val type: Type) : Converter<ResponseBody, Any?> {
    val logger = Logger.getLogger("NNGApiResponseBodyConverter")

    val contentKey = "content"
    val pagingKey = "paging"

    override fun convert(value: ResponseBody): Any? {
        return try {
            val jsonElement = JsonParser().parse(value.charStream())
            // Arrays and primitives carry no envelope, so they map onto the target type as a
            // whole.
            if(!jsonElement.isJsonObject) {
                gson.fromJson<Any?>(jsonElement, type)
            } else parseBody(gson, jsonElement, type)
        } catch (e: Exception) {
            logger.error("JSONConverter::Type:" + type.toString() + "response:" + value, e)
            throw e
        } finally {
            value.close()
        }
    }


    fun <T> parseBody(gson: Gson, body: JsonElement, type: Type): T? {
        try {
            val jsonObject = body.asJsonObject
            // An object without content is an error: the bare Exception reaches the catch below,
            // is logged and rethrown, and is then logged again by convert.
            if (!jsonObject.has(contentKey)) {
                throw Exception()
            }
            // Keeping the whole object lets a Pageable type read both content and paging, whereas
            // a plain list type gets only the content array.
            if (jsonObject.has(pagingKey) && Pageable::class.java.isAssignableFrom(
                    TypeToken.get(type).rawType
                )
            ) {
                return gson.fromJson<T>(jsonObject, type)
            }
            return gson.fromJson<T>(jsonObject.get(contentKey), type)
        } catch (e: Exception) {
            logger.error("JSONConverter::Type:" + type.toString() + "response:" + body, e)
            throw e
        }
    }
}
