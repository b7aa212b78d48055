/*
 * A posting step that uploads each photo given by a content URI as a multipart file. accepts
 * counts the PhotoUriContent entries in photoCount, doInBackground starts one upload call per
 * entry, and onFinish counts them back down, advancing the task service once the count reaches
 * zero. A photo whose URI or content row is missing fails the step instead of being uploaded.
 */
package posting.upload.task

import android.provider.OpenableColumns
import app.api.call.ApiClientHolder
import app.api.config.ApiConfig
import app.network.interceptor.MultipartRequestBody
import app.config.AppState
import app.config.platform.ClientType
import app.posting.model.PhotoAware
import app.posting.model.PostingData
import app.posting.model.PostingPhase
import com.navercorp.nng.android.sdk.api.entity.community.Content
import com.navercorp.nng.android.sdk.api.entity.community.PhotoUriContent
import com.navercorp.nng.android.sdk.api.service.nng.NNGPhotoInfraService
import com.navercorp.nng.android.sdk.upload.NNGStepwiseTaskService
import okhttp3.MultipartBody

class PhotoUploadTask(private val parentService: NNGStepwiseTaskService, postingPhase: PostingPhase) : PostingTask(parentService, postingPhase) {

    lateinit var photoAware: PhotoAware

    /**
     * Uploads still to finish; raised by accepts and lowered by onFinish.
     */
    private var photoCount = 0

    override fun accepts(data: PostingData?): Boolean {
        this.data = data
        if (data !is PhotoAware || data.phase == PostingPhase.CANCEL) {
            return false
        }
        photoAware = data

        // photo
        val photos = photoAware.photoContents
        for (key in photos.keys) {
            val content: Content? = photos[key]
            if (content is PhotoUriContent) {
                photoCount++
            }
        }

        // With no PhotoUriContent entry the count stays 0 and the step is refused.
        return photoCount >= 1
    }

    /** Called as each upload ends well; the posting moves on after the last one. */
    override fun onFinish() {
        // With photoCount 3, the third call brings it to 0 and only then advances the posting.
        if (--photoCount == 0) {
            this.taskService?.advanceStep(data)
        }
    }

    override fun doInBackground(vararg params: PostingData?): PostingData {

        val photoList = photoAware.photoContents
        if (photoList.isNotEmpty()) {
            val photos: MutableSet<String?> = photoAware.photoContents.keys
            for (photoId in photos) {
                // Only PhotoUriContent entries are uploaded, as accepts counted them.
                val photoContent = photoAware.photoContents[photoId] as? PhotoUriContent ?: continue
                val photoUri = photoContent.getPhotoUri()

                if (photoUri != null) {
                    val platformConfig = AppState.platformConfig
                    // Inside apply, this is the ContentResolver, which MultipartRequestBody
                    // receives to read the photo.
                    parentService.contentResolver.apply {

                        // With no cursor or no row, photo stays null and the photo is reported
                        // missing, as a missing URI is.
                        val cursor = query(photoUri, null, null, null, null)
                        val photo: MultipartBody.Part? = cursor?.let {
                            // On a fresh cursor moveToNext moves to the first row, which supplies
                            // the display name sent as the part's file name.
                            if (it.moveToNext()) {
                                val fileName: String = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                                val multipart = MultipartRequestBody(photoUri, this, "file")
                                cursor.close()

                                MultipartBody.Part.createFormData("file", fileName, multipart)
                            } else {
                                cursor.close()
                                null
                            }
                        }
                        if (photo == null) {
                            taskService?.failStep(data, "Photo Not Exist")
                            // Leaves only this photo's block; the loop goes on to the next key.
                            return@apply
                        }
                        val photoService = ApiClientHolder.get()
                                .create(NNGPhotoInfraService::class.java, ApiConfig.defaultConfig)
                        platformConfig.getCredentials(ClientType.NNG)
                        val callFile = photoService.uploadFile(photo)

                        // The success callback is given photoId, the key of this entry in
                        // photoContents.
                        callFile?.execute(PhotoUploadSuccessCallback(this@PhotoUploadTask, photoId), PhotoUploadFailureCallback(this@PhotoUploadTask))
                    }
                } else {
                    // failStep may run once per missing photo, since the loop keeps going after
                    // it.
                    taskService?.failStep(data, "Photo Not Exist")
                }
            }
        }

        return data
    }

}
