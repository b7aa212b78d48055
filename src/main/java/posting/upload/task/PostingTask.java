package posting.upload.task;

import android.os.AsyncTask;

import com.navercorp.nng.android.sdk.upload.NNGStepwiseTaskService;

import app.posting.model.PostingData;
import app.posting.model.PostingPhase;

/**
 * One phase of a posting, run by NNGStepwiseTaskService on its executor. The calls it makes end in
 * its callbacks: onFinish when its work is done (the task moves the posting on), failStep on the
 * service when it failed.
 */
public abstract class PostingTask extends AsyncTask<PostingData, Void, PostingData> {

    public final NNGStepwiseTaskService taskService;
    public PostingData data;

    public PostingTask(final NNGStepwiseTaskService taskService, final PostingPhase phase) {
        this.taskService = taskService;
    }

    /** Whether the task runs this posting; it keeps the data either way. */
    public abstract boolean accepts(PostingData data);

    public abstract void onFinish();

    /** Stops the task: its calls' results are no longer acted on. */
    public void cancel() {
        cancel(true);
    }
}
