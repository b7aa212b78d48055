/*
 * Keeps one feed upload as a Parcelable so it can be sent and restored. Each photo entry holds
 * either a PhotoUriContent or an uploaded PhotoContent. writeToParcel and CREATOR must keep
 * exactly the same field order.
 */
package app.posting.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.navercorp.nng.android.sdk.api.entity.community.Content
import com.navercorp.nng.android.sdk.api.entity.community.FeedContent
import com.navercorp.nng.android.sdk.api.entity.community.FeedDetail
import com.navercorp.nng.android.sdk.api.entity.community.PhotoContent
import com.navercorp.nng.android.sdk.api.entity.community.PhotoUriContent
import com.navercorp.nng.android.sdk.api.entity.community.TextContent

/** A feed to write, with its text and photos: the photos are uploaded first, then the feed names them. */
class UploadPostingData(phases: List<PostingPhase>?, val text: String, photos: List<Uri?>) : PostingData(phases), FeedAware, PhotoAware {

    /**
     * A LinkedHashMap keeps insertion order, so the photos reach the feed in the order they were
     * given.
     */
    override val photoContents: MutableMap<String?, Content?> = LinkedHashMap()

    init {
        // Ids follow list position, so three URIs give photo0, photo1 and photo2. A null URI still
        // gets an entry.
        photos.forEachIndexed { index, uri -> photoContents["photo$index"] = PhotoUriContent(uri) }
    }

    /** The text, then each uploaded photo. */
    override fun feedDetail(): FeedDetail? {
        val contents = mutableListOf(FeedContent(TextContent(text), "TEXT"))
        // Entries still holding a PhotoUriContent are left out. For example, if photo0 is uploaded
        // and photo1 is not, the feed has the text plus one PHOTO.
        photoContents.values.filterIsInstance<PhotoContent>().forEach { contents.add(FeedContent(it, "PHOTO")) }
        return FeedDetail(contents)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order must match createFromParcel: phases, text, id, phase, count, then three
        // strings per photo.
        parcel.writeStringList(phases?.map { it.name })
        parcel.writeString(text)
        parcel.writeInt(id)
        parcel.writeString(phase?.name)
        parcel.writeInt(photoContents.size)
        for ((photoId, content) in photoContents) {
            parcel.writeString(photoId)
            // Each photo writes a URI string and a URL string, and its kind leaves one of them
            // null. Any other Content writes two nulls.
            parcel.writeString((content as? PhotoUriContent)?.getPhotoUri()?.toString())
            parcel.writeString((content as? PhotoContent)?.url)
        }
    }

    companion object CREATOR : Parcelable.Creator<UploadPostingData> {
        override fun createFromParcel(parcel: Parcel): UploadPostingData {
            val phases = parcel.createStringArrayList()?.map { PostingPhase.valueOf(it) }
            // The empty photo list means init adds nothing; the photos are rebuilt from the parcel
            // below.
            return UploadPostingData(phases, parcel.readString() ?: "", emptyList()).apply {
                id = parcel.readInt()
                // This replaces the first phase set by PostingData; a null name gives a null
                // phase.
                phase = parcel.readString()?.let { PostingPhase.valueOf(it) }
                repeat(parcel.readInt()) {
                    val photoId = parcel.readString()
                    val uri = parcel.readString()
                    val url = parcel.readString()
                    // A non-null URL restores an uploaded photo. Otherwise the entry comes back as
                    // a PhotoUriContent, with a null URI if none was written.
                    photoContents[photoId] = if (url != null) PhotoContent(url) else PhotoUriContent(uri?.let { Uri.parse(it) })
                }
            }
        }

        override fun newArray(size: Int): Array<UploadPostingData?> = arrayOfNulls(size)
    }
}
