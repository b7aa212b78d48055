/*
 * A posting step that sends a feed entry: accepts keeps the posting data and takes only FeedAware
 * data with a feed detail whose phase is not CANCEL, doInBackground starts the writeFeed call with
 * the NNG platform id, and onFinish advances the task service with the same data.
 */
package posting.upload.task

import app.api.call.ApiCall
import app.api.call.ApiClientHolder
import app.api.config.ApiConfig
import app.config.AppState
import app.config.platform.ClientType
import app.posting.model.FeedAware
import app.posting.model.PostingData
import app.posting.model.PostingPhase
import com.navercorp.nng.android.sdk.api.service.nng.NNGCommunityService
import com.navercorp.nng.android.sdk.upload.NNGStepwiseTaskService

class FeedUploadTask(parentService: NNGStepwiseTaskService, postingPhase: PostingPhase) : PostingTask(parentService, postingPhase) {

    lateinit var apiAware: FeedAware

    override fun accepts(data: PostingData?): Boolean {
        this.data = data
        // Data that is not FeedAware is refused here, leaving apiAware unset, so doInBackground
        // must only run after accepts returned true.
        apiAware = data as? FeedAware ?: return false
        return apiAware.feedDetail() != null && this.data.phase != PostingPhase.CANCEL
    }

    override fun onFinish() {
        this.taskService?.advanceStep(data)
    }

    override fun doInBackground(vararg params: PostingData?): PostingData {
        AppState.platformConfig.getCredentials(ClientType.NNG).let {

            val callFeed: ApiCall<Void>? = ApiClientHolder.get()
                    .create(NNGCommunityService::class.java, ApiConfig.defaultConfig)
                    .writeFeed(it.platformId, apiAware.feedDetail())

            callFeed?.execute(FeedUploadSuccessCallback(this), FeedUploadFailureCallback(this))
        }

        return data
    }
}
