/*
 * Turns a feed JSON object into a FeedContent by reading its "contentType" string, picking the
 * Content subclass for that type, and parsing the "content" member into it with the shared Gson
 * instance.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.navercorp.nng.android.sdk.api.settings.GsonSingleton
import java.lang.reflect.Type

class FeedContentDeserializer : JsonDeserializer<FeedContent> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): FeedContent? {
        // The input is force-unwrapped, so a null element throws here instead of returning null.
        val jsonObject = json!!.asJsonObject
        val contentTypeString = jsonObject["contentType"].asString
        // valueOf is exact and case-sensitive, so a string that names no constant, such as "text",
        // throws IllegalArgumentException.
        val contentType = ContentType.valueOf(contentTypeString)
        val content: Content?
        when (contentType) {
            ContentType.TEXT -> {
                content = GsonSingleton.gson.fromJson(
                    jsonObject["content"],
                    TextContent::class.java
                )
            }

            ContentType.PHOTO -> {
                content = GsonSingleton.gson.fromJson(
                    jsonObject["content"],
                    PhotoContent::class.java
                )
            }

            ContentType.VIDEO -> {
                content = GsonSingleton.gson.fromJson(
                    jsonObject["content"],
                    VideoContent::class.java
                )
            }

            ContentType.SNIPET -> {
                content = GsonSingleton.gson.fromJson(
                    jsonObject["content"],
                    SnipetContent::class.java
                )
            }

            else -> {
                // Any ContentType constant not listed above still yields a FeedContent, but with
                // null content.
                content = null
            }
        }
        // The raw type string is stored, not the enum value.
        return FeedContent(
            content = content,
            contentType = contentTypeString
        )
    }
}
