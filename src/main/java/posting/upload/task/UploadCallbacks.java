package posting.upload.task;

import com.navercorp.nng.android.sdk.api.entity.community.PhotoContent;

import app.api.call.ResultCallback;
import app.sdk.internal.core.main.api.error.ApiError;
import app.sdk.internal.core.main.api.error.ErrorCallback;

/** The feed was written: the posting moves on. */
class FeedUploadSuccessCallback extends ResultCallback<Void> {
    private final FeedUploadTask task;

    FeedUploadSuccessCallback(final FeedUploadTask task) {
        this.task = task;
    }

    @Override
    public void onResult(final Void result) {
        if (!task.isCancelled()) {
            task.onFinish();
        }
    }
}

/** The feed was not written: the step fails with the error's message. */
class FeedUploadFailureCallback extends ErrorCallback {
    private final PostingTask task;

    FeedUploadFailureCallback(final PostingTask task) {
        this.task = task;
    }

    @Override
    public void onError(final ApiError error) {
        if (!task.isCancelled()) {
            task.taskService.failStep(task.data, error == null ? null : error.getMessage());
        }
    }
}

/** A photo was uploaded: it takes the photo server's place in the posting, and the task hears one more upload done. */
class PhotoUploadSuccessCallback extends ResultCallback<PhotoContent> {
    private final PhotoUploadTask task;
    private final String photoId;

    PhotoUploadSuccessCallback(final PhotoUploadTask task, final String photoId) {
        this.task = task;
        this.photoId = photoId;
    }

    @Override
    public void onResult(final PhotoContent result) {
        if (!task.isCancelled()) {
            task.getPhotoAware().getPhotoContents().put(photoId, result);
            task.onFinish();
        }
    }
}

/** A photo was not uploaded: the step fails. */
class PhotoUploadFailureCallback extends FeedUploadFailureCallback {
    PhotoUploadFailureCallback(final PhotoUploadTask task) {
        super(task);
    }
}
