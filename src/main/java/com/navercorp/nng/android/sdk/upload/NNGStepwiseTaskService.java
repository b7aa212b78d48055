/*
 * Android service that moves a posting through a list of phases, runs a background task for each
 * upload phase and shows each step as a notification. Intents in onStartCommand become messages
 * for one HandlerThread, so phase decisions and notification updates are handled one at a time in
 * order, while the upload tasks run on a three-thread pool. For a PostingData message the handler
 * creates a photo-upload or feed-upload task for its phase, records it in runningTasks under the
 * posting id and posts a result. A DONE message clears that entry and posts a final result, and
 * every StepResult message is shown as a notification.
 */
package com.navercorp.nng.android.sdk.upload;

import app.posting.model.PostingData;
import app.posting.model.PostingPhase;
import app.posting.model.StepResult;
import app.posting.model.UploadPostingData;
import com.navercorp.nng.android.sdk.R;
import posting.upload.task.FeedUploadTask;
import posting.upload.task.PhotoUploadTask;
import posting.upload.task.PostingTask;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NNGStepwiseTaskService extends Service {

    /**
     * Action value meaning a new posting, which always gets a fresh id.
     */
    public static final int DEFAULT_ACTION = 0;
    public static final String CHANNEL_ID = "nng_posting";

    public StepHandler handler;
    /**
     * Keyed by posting id. It is written on the handler thread and read in onStartCommand and
     * cancelStep, which run on the main thread, so it must be a concurrent map.
     */
    public ConcurrentHashMap<Integer, PostingTask> runningTasks = new ConcurrentHashMap<>();
    /**
     * Shared by all tasks and shut down in onDestroy.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(3);

    public class StepHandler extends Handler {

        public StepHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            final Object obj = msg.obj;
            if (obj instanceof PostingData) {
                final PostingData stepData = ((PostingData) obj);
                // CANCEL messages are dropped here. Any phase other than the two upload phases is
                // changed to CANCEL and sent again, so it ends up dropped as well.
                if (stepData.phase != PostingPhase.DONE && stepData.phase != PostingPhase.CANCEL) {
                    PostingTask task = null;
                    if (PostingPhase.PHOTO_UPLOAD == stepData.phase) {
                        task = new PhotoUploadTask(NNGStepwiseTaskService.this, stepData.phase);
                        runningTasks.put(stepData.id, task);
                    } else if (PostingPhase.API_CALL == stepData.phase) {
                        task = new FeedUploadTask(NNGStepwiseTaskService.this, stepData.phase);
                        runningTasks.put(stepData.id, task);
                    } else {
                        stepData.phase = PostingPhase.CANCEL;
                        enqueue(stepData);
                    }

                    if (task != null) {
                        // When accepts returns true, a result with the current phase and no reason
                        // is posted first so the notification shows the phase, and then the task
                        // starts on the pool. When it returns false, the phase is skipped through
                        // advanceStep.
                        if (task.accepts(stepData)) {
                            final StepResult stepResult = new StepResult(stepData, null);
                            final UploadPostingData uploadData = (UploadPostingData) stepData;
                            postResult(stepResult);
                            task.executeOnExecutor(executor, stepData);
                        } else {
                            advanceStep(stepData);
                        }
                    }
                } else if (stepData.phase == PostingPhase.DONE) {
                    removeRunningTask(stepData);
                    postResult(new StepResult(stepData, null));
                }
            } else if (obj instanceof StepResult) {
                showResult((StepResult) obj);
            }
        }
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        PostingData stepData = intent.getParcelableExtra("PARAM_STEP_DATA");
        if (stepData != null) {
            final int action = intent.getIntExtra("PARAM_POSTING_SERVICE_ACTION", DEFAULT_ACTION);
            // Action 2 cancels, action 1 starts the posting only if no task is running under its
            // id, and any other value starts it under a new id.
            if (action == 2) {
                // cancel the step
                cancelStep(stepData);
            } else if (action == 1) {
                // start the step unless it is already running
                if (stepData.id < 0) {
                    // Id from the clock: milliseconds times ten, cut to the low 32 bits by the int
                    // cast and made non-negative by Math.abs.
                    stepData.id = Math.abs((int) (System.currentTimeMillis() * 10));
                }
                PostingTask task = runningTasks.get(stepData.id);
                if (task == null) {
                    enqueue(stepData);
                }
            } else {
                stepData.id = Math.abs((int) (System.currentTimeMillis() * 10));
                enqueue(stepData);
            }
        }
        // The system does not restart the service on its own after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Binding is not supported; work arrives only through started intents.
        return null;
    }

    @Override
    public void onCreate() {
        // A single looper thread, so messages are processed strictly in the order they were sent.
        HandlerThread handlerThread = new HandlerThread("messageQueue");
        handlerThread.start();
        this.handler = new StepHandler(handlerThread.getLooper());
        // From API 26 a notification is not shown unless its channel exists, so the channel is
        // created before any notify call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.nng_posting_title), NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public void onDestroy() {
        // quitSafely still delivers messages already due and drops later ones. shutdown lets tasks
        // already on the pool finish but accepts no new ones.
        handler.getLooper().quitSafely();
        executor.shutdown();
        super.onDestroy();
    }

    public void enqueue(final PostingData stepData) {
        Message msg = new Message();
        msg.obj = stepData;
        handler.sendMessage(msg);
    }

    public final void postResult(final StepResult result) {
        Message msg = Message.obtain();
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * Example with phases [PHOTO_UPLOAD, API_CALL]: a null phase becomes PHOTO_UPLOAD,
     * PHOTO_UPLOAD becomes API_CALL, and API_CALL becomes DONE. A phase not in the list gives
     * indexOf -1, so the posting restarts at the first phase. An empty or null list goes straight
     * to DONE.
     */
    public void advanceStep(PostingData stepData) {
        if (stepData == null) {
            // A null posting is handed to failStep with no reason.
            failStep(stepData, null);
            return;
        }
        if (stepData.phases != null && stepData.phases.size() > 0) {
            if (stepData.phase == null) {
                stepData.phase = stepData.phases.get(0);
            } else {
                int index = (stepData.phases != null)
                        ? stepData.phases.indexOf(stepData.phase) : 0;
                if (stepData.phases != null && index + 1 < stepData.phases.size()) {
                    stepData.phase = stepData.phases.get(index + 1);
                } else {
                    // past the last phase
                    stepData.phase = PostingPhase.DONE;
                }
            }
        } else {
            stepData.phase = PostingPhase.DONE;
        }
        if (stepData.phase != null) {
            enqueue(stepData);
        }
    }

    /**
     * Posts a result that carries the reason, which showResult turns into failure text, and then
     * drops the running entry.
     */
    public void failStep(PostingData stepData, final String reason) {
        final StepResult stepResult = new StepResult(stepData, reason);
        final UploadPostingData uploadData = (UploadPostingData) stepData;
        postResult(stepResult);
        removeRunningTask(stepData);
    }

    /**
     * A running task has its data marked CANCEL so the handler drops it if it comes back, and is
     * then cancelled. With no running task, the posting's notification is removed instead. In both
     * cases the entry is removed and a CANCEL result is posted. The method returns true on every
     * path.
     */
    public boolean cancelStep(PostingData stepData) {
        if (stepData == null) {
            return true;
        }
        PostingTask task = runningTasks.get(stepData.id);
        if (task != null) {
            task.data.phase = PostingPhase.CANCEL;
            task.cancel();
        } else {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(stepData.id);
        }
        removeRunningTask(stepData);
        final StepResult stepResult = new StepResult(stepData.id, PostingPhase.CANCEL, null);
        final UploadPostingData uploadData = (UploadPostingData) stepData;
        postResult(stepResult);
        return true;
    }

    /** A step's result, as a notification under the posting's id: its phase, and why it failed. */
    public void showResult(final StepResult result) {
        // Notifying again under the same id replaces the earlier notification, so each posting
        // keeps a single notification that is updated step by step.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String text = result.reason == null ? String.valueOf(result.phase)
                : getString(R.string.nng_posting_failed, String.valueOf(result.phase), result.reason);
        manager.notify(result.id, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(getString(R.string.nng_posting_title))
                .setContentText(text)
                .build());
    }

    /**
     * A null posting is ignored.
     */
    public final void removeRunningTask(final PostingData stepData) {
        if (stepData != null) {
            runningTasks.remove(stepData.id);
        }
    }
}
