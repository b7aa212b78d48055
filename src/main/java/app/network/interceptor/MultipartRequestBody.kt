package app.network.interceptor

import android.content.ContentResolver
import android.net.Uri
import app.util.log.Logger
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Okio
import java.io.FileNotFoundException

/** The bytes of a file the content resolver opens, as the body of the multipart part of that name. */
class MultipartRequestBody(val uri: Uri, val contentResolver: ContentResolver, val name: String) : RequestBody() {

    override fun contentType(): MediaType? = contentResolver.getType(uri)?.let { MediaType.parse(it) }

    override fun writeTo(sink: BufferedSink) {
        LOG.debug("%s: %s", name, uri)
        val input = contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
        Okio.source(input).use { sink.writeAll(it) }
    }

    companion object {
        val LOG = Logger.getLogger("MultipartRequestBody")
    }
}
