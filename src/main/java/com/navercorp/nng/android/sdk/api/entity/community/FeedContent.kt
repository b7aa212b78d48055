package com.navercorp.nng.android.sdk.api.entity.community

/** A feed's content, decoded by FeedContentDeserializer as the type its contentType names. */
data class FeedContent(val content: Content?, val contentType: String)

enum class ContentType {
    TEXT,
    PHOTO,
    VIDEO,
    SNIPET
}

open class Content

class TextContent : Content()

class PhotoContent : Content()

class VideoContent : Content()

class SnipetContent : Content()
