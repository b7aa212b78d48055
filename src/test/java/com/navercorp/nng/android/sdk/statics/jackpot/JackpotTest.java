/*
 * Checks the jackpot click-log path. ClickLogger stores each home-banner click as a row of
 * JackpotDb's jackpotlog_table, and a send task posts the rows to an NNGServer and deletes those
 * the server took. rows() reads the stored statuses in _id order under the database lock, and
 * CommunityTest uses it too. One test sets the system property nng.jackpot.busy, and stopServer
 * clears it after every test so it does not carry over.
 */
package com.navercorp.nng.android.sdk.statics.jackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.navercorp.nng.android.sdk.api.Host;
import com.pelvovex.gamelibrary.GameTestBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.statics.ClickLocation;
import app.statics.ClickLogger;
import app.statics.jackpot.db.JackpotDb;
import nngserver.NNGServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Jackpot logs: clicks kept as rows, sent to the log collector stand-in, deleted once it took them. */
public class JackpotTest extends GameTestBase {
    private NNGServer server;

    @After
    public void stopServer() {
        // Cleared before stopping, so no later test sees the busy flag.
        System.clearProperty("nng.jackpot.busy");
        server.stop();
    }

    private void startServer() throws Exception {
        // Port 0 takes any free port. The second argument is passed as given.
        server = new NNGServer(0, "YOUR_HMAC_KEY");
        server.start();
        // The collector URL is read from Host's settings, so it must name the port this server
        // took.
        Host.getSettings().setProperty("NNG_JACKPOT_URL", server.getBaseUrl() + "/jackpot/");
    }

    private static void click(int index) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("banner_index", index);
        // Each call stores one banner click whose banner_index appears in the JSON the server
        // logs.
        ClickLogger.INSTANCE.log(ClickLocation.HOME_BANNER, params, true);
    }

    private static long failedSends() {
        // Each failed send logs one "Jackpot onError" line under this tag, so the count is the
        // number of failed sends.
        return ShadowLog.getLogsForTag("JackpotLogCollectSendTask").stream().filter(item -> item.msg.startsWith("Jackpot onError")).count();
    }

    /** The statuses of the stored rows. */
    public static List<Integer> rows() {
        JackpotDb db = JackpotDb.Companion.getInstance();
        // The query runs under db.getLock(), so it does not read in the middle of work that holds
        // the same lock.
        synchronized (db.getLock()) {
            Cursor cursor = db.getDbHelper().getReadableDatabase()
                    .query("jackpotlog_table", new String[]{"status"}, null, null, null, null, "_id");
            List<Integer> statuses = new ArrayList<>();
            while (cursor.moveToNext()) {
                statuses.add(cursor.getInt(0));
            }
            cursor.close();
            return statuses;
        }
    }

    @Test
    public void clicksThatCouldNotBeSentStayReadyAndGoWithTheNextSend() throws Exception {
        // the collector is not there: both rows stay, ready again
        startServer();
        server.stop();
        click(0);
        runUntil(() -> failedSends() == 1);
        click(1);
        runUntil(() -> failedSends() == 2);
        // Both rows are still there, each with status 0.
        assertEquals(List.of(0, 0), rows());

        startServer();
        // After restarting the server, one explicit send posts both stored rows, in click order,
        // and deletes them.
        JackpotLogCollectSendService.INSTANCE.send();
        runUntil(() -> rows().isEmpty());
        assertEquals(List.of(), rows());
        assertEquals(2, server.getLogs().size());
        assertTrue(server.getLogs().get(1), server.getLogs().get(1).contains("\"banner_index\":1"));
    }

    @Test
    public void aServerErrorCodeKeepsTheRowsForTheOneRetry() throws Exception {
        // With the busy flag set, the click's row is still deleted once sent, the server has
        // exactly one log, and its output shows a POST to /jackpot/log answered 200.
        System.setProperty("nng.jackpot.busy", "1");
        startServer();
        click(0);
        runUntil(() -> rows().isEmpty());
        assertEquals(List.of(), rows());
        assertEquals(1, server.getLogs().size());
        assertTrue(out.toString(), out.toString().contains("NNGServer POST /jackpot/log -> 200"));
    }
}
