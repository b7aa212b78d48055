/*
 * Retrofit converter that turns a JSON response body into the requested type, unwrapping a "data"
 * envelope. convert parses the stream once and passes non-object JSON straight to Gson. Objects go
 * to parseBody, which picks the subtree to deserialize. Failures are logged with the type and
 * rethrown.
 */
package app.network.json

import app.util.log.Logger
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.navercorp.nng.android.sdk.api.entity.paging.Paging.Pageable
import okhttp3.ResponseBody
import retrofit2.Converter
import java.lang.reflect.Type

class JsonResponseConverter<T>(
        private val gson: Gson,
        private val type: Type
) : Converter<ResponseBody, T> {

    private val logger = Logger.getLogger("MootApiResponseBodyConverter")
    private val dataKey = "data"
    private val pagingKey = "paging"

    /*****
    {
		"data": {
           ...
		}
	}
     */

    override fun convert(value: ResponseBody): T? {
        val parser = JsonParser()
        try {
            val jsonElement = parser.parse(value.charStream())
            return if (!jsonElement.isJsonObject) {
                gson.fromJson(jsonElement, type)
            } else {
                parseBody(gson, jsonElement, type)
            }
        } catch (e: Exception) {
            logger.log("JSONConverter::Type:" + type.toString() + "response:" + value, e)
            throw e
        } finally {
            // Closes the body on success and on failure alike.
            value.close()
        }
    }

    fun <T> parseBody(gson: Gson, body: JsonElement, type: Type): T? {
        try {
            val bodyJsonObject = body.asJsonObject
            val parseElement: JsonElement = if (bodyJsonObject.has(dataKey)) {
                if (bodyJsonObject.has(pagingKey)) {
                    val typeToken = TypeToken.get(type)
                    // When both "data" and "paging" are present, a target type assignable to
                    // Pageable gets the whole object so it can read the paging part too. Any other
                    // type gets only "data".
                    if (Pageable::class.java.isAssignableFrom(typeToken.rawType)) bodyJsonObject else bodyJsonObject.get(dataKey)
                } else {
                    bodyJsonObject.get(dataKey)
                }
            } else {
                bodyJsonObject
            }
            return gson.fromJson(parseElement, type)
        } catch (e: Exception) {
            logger.log("JSONConverter::Type:" + type.toString() + "response:" + body, e)
            throw e
        }
    }
}
