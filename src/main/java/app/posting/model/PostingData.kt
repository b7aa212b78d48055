package app.posting.model

import android.os.Parcelable
import com.navercorp.nng.android.sdk.api.entity.community.Content
import com.navercorp.nng.android.sdk.api.entity.community.FeedDetail

/** The phases a posting goes through, in the order of its phases list; DONE and CANCEL end it. */
enum class PostingPhase {
    PHOTO_UPLOAD,
    API_CALL,
    DONE,
    CANCEL
}

/**
 * One posting as NNGStepwiseTaskService runs it: its id (below 0 until the service gives one), the
 * phase it is in and the phases it goes through.
 */
abstract class PostingData(@JvmField var phases: List<PostingPhase>?) : Parcelable {
    @JvmField
    var id: Int = -1

    @JvmField
    var phase: PostingPhase? = phases?.firstOrNull()
}

/** A posting that writes a feed. */
interface FeedAware {
    fun feedDetail(): FeedDetail?
}

/** A posting with photos, by photo id: a PhotoUriContent until uploaded, then the photo server's PhotoContent. */
interface PhotoAware {
    val photoContents: MutableMap<String?, Content?>
}

/** What a step of a posting came to: its phase, and the reason when it failed. */
class StepResult(@JvmField val id: Int, @JvmField val phase: PostingPhase?, @JvmField val reason: String?) {
    constructor(data: PostingData?, reason: String?) : this(data?.id ?: -1, data?.phase, reason)
}
