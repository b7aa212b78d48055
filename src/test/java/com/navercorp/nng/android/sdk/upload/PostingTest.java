/*
 * Runs NNGStepwiseTaskService under Robolectric against a local NNGServer. Each test builds an
 * UploadPostingData from its phases, text and FileProvider photo URIs. It sends that data to the
 * service as a start intent carrying an action code. It then reads the outcome from the active
 * notification whose id equals the posting's id. Setup points the community API URL at the server,
 * initialises the HMAC key for REAL mode and registers NNG client credentials, all before the
 * service is created. Assertions compare that notification text with the photos and feeds the
 * server recorded.
 */
package com.navercorp.nng.android.sdk.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.service.notification.StatusBarNotification;

import androidx.core.content.FileProvider;

import com.navercorp.nng.android.sdk.NNGConfig;
import com.navercorp.nng.android.sdk.api.Host;
import com.navercorp.nng.android.sdk.api.entity.community.PhotoContent;
import com.navercorp.nng.android.sdk.api.entity.community.TextContent;
import com.pelvovex.gamelibrary.GameTestBase;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.config.AppState;
import app.config.platform.ClientType;
import app.config.platform.PlatformConfig;
import app.network.interceptor.HmacKeyManager;
import app.posting.model.PostingPhase;
import app.posting.model.UploadPostingData;
import nngserver.NNGServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** Feed writing: the posting service runs a posting's photo uploads, then its feed, against the community stand-in. */
public class PostingTest extends GameTestBase {
    /** Past the last phase comes DONE. */
    private static final List<PostingPhase> PHASES = Arrays.asList(PostingPhase.PHOTO_UPLOAD, PostingPhase.API_CALL);
    /**
     * Hides the base class's MKServer field of the same name, so the base teardown never sees it;
     * stopServer stops it instead. The server records uploaded photo URLs and posted feed bodies,
     * and the tests count and inspect both.
     */
    private NNGServer server;
    /**
     * Only created in setup. Each post delivers one onStartCommand to it, and the thread test
     * destroys it.
     */
    private ServiceController<NNGStepwiseTaskService> service;

    @Before
    public void startService() throws Exception {
        // Port 0 lets the server take a free port, so its URL is only known after start.
        server = new NNGServer(0, "YOUR_HMAC_KEY");
        server.start();
        // Settings are read through Host, so the base URL set here is the one the SDK's calls go
        // to for the rest of the test.
        Host.getSettings().setProperty("NNG_API_URL", server.getBaseUrl() + "/nng/");
        HmacKeyManager.INSTANCE.initKey(NNGConfig.ApiMode.REAL);
        AppState.INSTANCE.getPlatformConfig().getCredentialsByClient()
                .put(ClientType.NNG, new PlatformConfig.Credentials("4321", "client-id", "client-secret"));
        // create() runs onCreate only; no posting starts until post sends an intent.
        service = Robolectric.buildService(NNGStepwiseTaskService.class).create();
        // FileProvider keeps its roots (this test's folders) across tests
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static map, so it is reached by reflection; after clearing it,
        // getUriForFile rebuilds roots from this run's app directories.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * The base class's teardown stops only its own server fields, so this server is stopped here.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Writes a small file under the app's external Pictures folder and returns its content URI
     * from the ".provider" authority. For example, photo("a.png") holds the bytes of "picture
     * a.png".
     */
    private Uri photo(String name) throws Exception {
        File file = new File(app.getExternalFilesDir(null), "Pictures/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("picture " + name).getBytes());
        return FileProvider.getUriForFile(app, app.getPackageName() + ".provider", file);
    }

    /**
     * The action code goes both in the extra and as the start id. The tests send 1 to start a
     * posting and 2 to cancel it. The same data object is returned so a test can keep a handle on
     * it.
     */
    private UploadPostingData post(UploadPostingData data, int action) {
        service.withIntent(new Intent(app, NNGStepwiseTaskService.class).putExtra("PARAM_STEP_DATA", data)
                .putExtra("PARAM_POSTING_SERVICE_ACTION", action)).startCommand(0, action);
        return data;
    }

    /** The posting's last result, as its notification shows it. */
    private String result(UploadPostingData data) {
        // Scans every active notification for the posting's id. If none matches, an empty string
        // is returned, so the waits below stay false instead of failing.
        for (StatusBarNotification posted : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (posted.getId() == data.id) {
                return String.valueOf(posted.getNotification().extras.get(Notification.EXTRA_TEXT));
            }
        }
        return "";
    }

    /** Lets late answers arrive and their callbacks run. */
    private static void settle() throws InterruptedException {
        // Idles the looper for about 300 ms. Any callback that would still overwrite the
        // notification runs before the assertions.
        long end = System.currentTimeMillis() + 300;
        runUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aPostingUploadsItsPhotosThenWritesItsFeedAndEndsDone() throws Exception {
        // With PHASES the service uploads both photos, then makes the feed call.
        UploadPostingData data = new UploadPostingData(PHASES, "hello", Arrays.asList(photo("a.png"), photo("b.png")));
        // an entry that is no photo to upload is passed over
        data.getPhotoContents().put("note", new TextContent("hi"));
        // Action 1 starts the posting.
        post(data, 1);
        // runUntil gives up after 5 s without failing, so the assertion below still checks the
        // result.
        runUntil(() -> result(data).equals("DONE"));
        assertEquals("DONE", result(data));
        assertEquals(2, server.getPhotos().size());
        assertEquals(1, server.getFeeds().size());
        String feed = server.getFeeds().get(0);
        // The feed body must carry the posting's text and both photo URLs that the server handed
        // out during upload.
        assertTrue(feed, feed.contains("\"text\":\"hello\"") && feed.contains(server.getPhotos().get(0)) && feed.contains(server.getPhotos().get(1)));
    }

    @Test
    public void aMissingPhotoOrAServerErrorFailsTheStep() throws Exception {
        // The list's second photo is null, so the upload phase fails after the first photo has
        // reached the server.
        UploadPostingData missing = post(new UploadPostingData(PHASES, "hello", Arrays.asList(photo("a.png"), null)), 1);
        // Both conditions are awaited, so the check runs only after the one real upload landed and
        // the failure was shown.
        runUntil(() -> server.getPhotos().size() == 1 && result(missing).contains("failed"));
        // Settling first proves that no late feed call follows the failed step.
        settle();
        assertEquals("PHOTO_UPLOAD failed: Photo Not Exist", result(missing));
        assertEquals(0, server.getFeeds().size());

        // the server refuses a feed whose photo it never had
        UploadPostingData forged = new UploadPostingData(Arrays.asList(PostingPhase.API_CALL, PostingPhase.DONE), "hello", Collections.emptyList());
        // This posting starts at API_CALL, so nothing is uploaded; the only photo is a URL the
        // server never issued, and the server rejects the feed.
        forged.getPhotoContents().put("photo0", new PhotoContent("http://elsewhere/1.png"));
        post(forged, 1);
        runUntil(() -> result(forged).contains("failed"));
        assertEquals("API_CALL failed: No such photo.", result(forged));
        assertEquals(0, server.getFeeds().size());
    }

    @Test
    public void theServiceEndsItsThreadsWhenDestroyed() throws Exception {
        // handler and executor are read straight off the service instance.
        NNGStepwiseTaskService posting = service.get();
        Thread messages = posting.handler.getLooper().getThread();
        service.destroy();
        // join waits at most 2 s; if the looper's thread is still alive after that, the assertion
        // fails.
        messages.join(2000);
        assertFalse(messages.isAlive());
        assertTrue(posting.executor.isShutdown());
    }

    @Test
    public void cancelStopsAPostingWhileItsPhotoUploads() throws Exception {
        // A single photo, with the feed call still to come.
        UploadPostingData data = post(new UploadPostingData(PHASES, "hello", Collections.singletonList(photo("a.png"))), 1);
        // the upload's answer waits on the main thread
        waitWithoutIdle(() -> !server.getPhotos().isEmpty());
        // The cancel (action 2) arrives while the upload's answer is still waiting, so it lands in
        // the middle of PHOTO_UPLOAD.
        post(data, 2);
        runUntil(() -> result(data).equals("CANCEL"));
        settle();
        assertEquals("CANCEL", result(data));
        // The photo had already reached the server, but the cancelled posting never wrote its
        // feed.
        assertEquals(1, server.getPhotos().size());
        assertEquals(0, server.getFeeds().size());
    }
}
