package com.navercorp.nng.android.sdk.api.entity.community

import android.net.Uri

/** A feed's content, decoded by FeedContentDeserializer as the type its contentType names. */
data class FeedContent(val content: Content?, val contentType: String)

enum class ContentType {
    TEXT,
    PHOTO,
    VIDEO,
    SNIPET
}

open class Content

class TextContent(val text: String? = null) : Content()

/** A photo on the photo server. */
class PhotoContent(val url: String? = null) : Content()

/** A photo on the device, to be uploaded. */
class PhotoUriContent(private val uri: Uri?) : Content() {
    fun getPhotoUri(): Uri? = uri
}

class VideoContent : Content()

class SnipetContent : Content()
