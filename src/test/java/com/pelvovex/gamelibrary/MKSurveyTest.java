/*
 * Exercises the SDK's open and answered survey lists, its community grid and the JavaScript
 * bridges its pages use, after a tourist login against the MK server. openSurveys() plays the
 * game's side: it asks whether a role has surveys, then opens them. row(), secondsLeft() and
 * gifts() read what a list row shows. answer() fetches a survey URL the way the player's browser
 * would, so the server records the answer and later fetches reflect it.
 */
package com.pelvovex.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.web.MKJsExtend;
import com.mk.overseas.sdk.http.web.MKJsWrapperApp;
import com.mk.overseas.sdk.ui.MKGameCommunityActivity;
import com.mk.overseas.sdk.ui.MKUserCenterPrivacyActivity;
import com.mk.overseas.sdk.ui.MKUserOldNoSurveyActivity;
import com.mk.overseas.sdk.ui.MKUserOldSurveyActivity;
import com.mk.overseas.sdk.ui.MKUserSurveyActivity;
import com.sollera.wysdx.tw.R;
import com.u8.sdk.platform.U8Platform;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The MK SDK's surveys, community grid and web-page bridges, against the MK server stand-in on a free port. */
public class MKSurveyTest extends GameTestBase {
    /**
     * Holds the answer initUserSurver gave: true when the role has surveys to show, false once all
     * are answered. It is cleared on each call.
     */
    private final List<Boolean> open = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        startMKServer();
    }


    /** The game asks whether the role has open surveys, then opens them; the screen the SDK starts, if any. */
    private Intent openSurveys(String role) throws Exception {
        open.clear();
        U8Platform.getInstance().initUserSurver(role, "1", open::add);
        // The check answers asynchronously; opening the surveys waits for it, so the SDK already
        // holds the survey list.
        runUntil(() -> !open.isEmpty());
        U8Platform.getInstance().openUserSurveyActivity();
        // Null when the SDK started nothing, as for a role that has answered every survey.
        return nextStarted();
    }

    private static View row(RecyclerView list, int position) {
        // Runs pending main-looper work so the RecyclerView has bound its rows and the count-downs
        // have updated before a child is read.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position);
    }

    /** The count-down's time left in seconds, read back from its "prefix HH:MM:SS" text. */
    private int secondsLeft(View row) {
        String text = ((TextView) row.findViewById(R.id.mk_user_survey_adapter_tv)).getText().toString();
        // Hours take two or more digits because a multi-day survey shows, for example, 71:59:30
        // rather than rolling over into days.
        assertTrue(text, text.matches(app.getString(R.string.mk_end_count_down_text) + "\\d\\d+:[0-5]\\d:[0-5]\\d"));
        String[] hms = text.substring(app.getString(R.string.mk_end_count_down_text).length()).split(":");
        // For example, "71:59:30" gives 71*3600 + 59*60 + 30 = 259170 seconds.
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    private static String gifts(View row) {
        GridView grid = row.findViewById(R.id.mk_gridview);
        StringBuilder gifts = new StringBuilder();
        // Builds each cell through the adapter rather than reading the grid's children, so cells
        // that are not laid out still count. The texts are joined with spaces, for example "x50
        // x1000".
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            gifts.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_txt)).getText()).append(' ');
        }
        return gifts.toString().trim();
    }

    /** Answers a survey as the player does in the browser the SDK opens: the page records it. */
    private static void answer(String url) throws Exception {
        // The request records the answer, and reading to the end makes sure it has completed; the
        // body itself is not checked.
        try (java.io.InputStream page = new URL(url).openStream()) {
            page.readAllBytes();
        }
    }

    @Test
    public void openSurveysShowCountDownsAndGiftsAndAnAnsweredOneMovesToTheOldSurveys() throws Exception {
        touristLogin();
        MKUserSurveyActivity surveys = Robolectric.buildActivity(MKUserSurveyActivity.class, openSurveys("r1")).setup().get();
        assertEquals("[true]", open.toString());
        RecyclerView list = surveys.findViewById(R.id.mk_user_survey_rcv);
        assertEquals(2, list.getAdapter().getItemCount());
        // the stand-in's surveys run 3 and 7 days; hours go on past 24
        int left = secondsLeft(row(list, 0));
        // The first survey's time left lies within a minute of 3 days, which allows for the time
        // that passed since the server created it.
        assertTrue(String.valueOf(left), left > 3 * 86400 - 60 && left <= 3 * 86400);
        assertTrue(secondsLeft(row(list, 1)) > 7 * 86400 - 60);
        assertEquals("x100", gifts(row(list, 0)));
        assertEquals("x50 x1000", gifts(row(list, 1)));
        // Advances the main looper's clock by 61 s, and the count-down must drop by exactly that
        // amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(left - 61, secondsLeft(row(list, 0)));

        // nothing answered yet: the none-yet screen
        surveys.findViewById(R.id.mk_user_survey_finish_tv).performClick();
        assertEquals(MKUserOldNoSurveyActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The row's button opens the survey in the browser with ACTION_VIEW; the query part of the
        // URL is not checked.
        row(list, 0).findViewById(R.id.mk_user_survey_adapter_btn).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().startsWith(server.getBaseUrl() + "/survey/1.html?"));
        answer(page.getDataString());

        surveys.findViewById(R.id.mk_user_survey_finish_tv).performClick();
        MKUserOldSurveyActivity old = Robolectric.buildActivity(MKUserOldSurveyActivity.class, nextStarted()).setup().get();
        RecyclerView done = old.findViewById(R.id.mk_user_survey_rcv);
        assertEquals(1, done.getAdapter().getItemCount());
        // The answered row shows when it was answered, as yyyy-MM-dd HH:mm:ss, and keeps its
        // gifts.
        assertTrue(((TextView) row(done, 0).findViewById(R.id.mk_user_old_survey_adapter_tv)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("x100", gifts(row(done, 0)));
    }

    @Test
    public void surveysCloseForARoleThatAnsweredThemAllAndEachFetchShowsItsOwnGifts() throws Exception {
        touristLogin();
        openSurveys("r2");
        // The URLs from the last fetch for r2, in list order; answering urls[0] removes the x100
        // survey.
        String[] urls = MKOverseasSDK.getInstance().getUserSurveyUrl();
        answer(urls[0]);

        MKUserSurveyActivity surveys = Robolectric.buildActivity(MKUserSurveyActivity.class, openSurveys("r2")).setup().get();
        RecyclerView list = surveys.findViewById(R.id.mk_user_survey_rcv);
        // The remaining survey keeps its own gifts rather than those of the first list position.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("x50 x1000", gifts(row(list, 0)));

        answer(urls[1]);
        out.reset();
        // Once every survey of r2 is answered, the check reports false and opening starts nothing.
        assertNull(openSurveys("r2"));
        assertEquals("[false]", open.toString());
        // out was reset just before, so this shows that no survey list was fetched for a role with
        // none open.
        assertTrue(out.toString(), !out.toString().contains("/survey/getSurvey"));
        // another role still has both
        assertEquals(MKUserSurveyActivity.class.getName(), openSurveys("r3").getComponent().getClassName());
        // r3's fetch replaced the stored survey times, so they again hold both surveys.
        assertEquals(2, MKOverseasSDK.getInstance().getUserSurveyTime().length);
    }

    @Test
    public void theCommunityGridShowsTheServersCommunitiesAndOpensOne() throws Exception {
        touristLogin();
        MKOverseasSDK.getInstance().goUserCenterGameActivity();
        MKGameCommunityActivity community = Robolectric.buildActivity(MKGameCommunityActivity.class, nextStarted()).setup().get();
        GridView grid = community.findViewById(R.id.mk_gridview);
        // The grid lists the two communities the server returned, with Discord second.
        assertEquals(2, grid.getAdapter().getCount());
        View discord = grid.getAdapter().getView(1, null, grid);
        assertEquals("Discord", ((TextView) discord.findViewById(R.id.item_txt)).getText().toString());

        // Tapping the image, rather than the label, opens the community page in the browser.
        discord.findViewById(R.id.item_img).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(server.getBaseUrl() + "/community/discord.html", page.getDataString());
        // The tap's analytics arrive asynchronously, so the test waits for them before checking
        // that the event names Discord.
        runUntil(() -> server.analyticsEvents.stream().anyMatch(e -> e.startsWith("track mj_community ")));
        assertTrue(server.analyticsEvents.toString(), server.analyticsEvents.stream().anyMatch(e -> e.startsWith("track mj_community ") && e.contains("Discord")));
    }

    @Test
    public void thePageScriptsReachTheSdkThroughTheBridgesOnTheirOwnThread() throws Exception {
        launch();
        MKUserCenterPrivacyActivity privacy = Robolectric.buildActivity(MKUserCenterPrivacyActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) privacy.findViewById(R.id.mk_privacy_mv));
        // Building the privacy page registers both JavaScript interfaces on its WebView, and the
        // shadow can read them back.
        assertTrue(web.getJavascriptInterface(MKJsExtend.jsClassName) instanceof MKJsExtend);
        MKJsWrapperApp sdk = (MKJsWrapperApp) web.getJavascriptInterface("MDGameSdk");

        // Page scripts call in from the WebView's JavaBridge thread, so the bridge is called from
        // a thread like it rather than from the main thread.
        Thread bridge = new Thread(() -> {
            sdk.showTips("Saved");
            sdk.closeWindow(0);
        }, "JavaBridge");
        bridge.start();
        bridge.join();
        // After join, idling the looper runs the UI work the bridge posted: the toast and the
        // finish.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void goFirstPageTakesThePageBackToItsEarliestPage() throws Exception {
        launch();
        MKUserCenterPrivacyActivity privacy = Robolectric.buildActivity(MKUserCenterPrivacyActivity.class).setup().get();
        List<String> backs = new ArrayList<>();
        // as on a device, goBack only starts going back: the history moves when the page has loaded
        WebView web = new WebView(privacy) {
            // Records each goBack without moving the history, and fails on the tenth call so a
            // loop that waits for goBack to take effect stops early.
            @Override
            public void goBack() {
                backs.add(getUrl());
                assertTrue("goBack " + backs.size() + " times", backs.size() < 10);
            }
        };
        for (String page : new String[] {"1", "2", "3"}) {
            // Three pages go into the history, and the third is current.
            shadowOf(web).pushEntryToHistory(server.getBaseUrl() + "/survey/" + page + ".html");
        }
        Thread bridge = new Thread(() -> new MKJsWrapperApp(privacy, web).goFirstPage(), "JavaBridge");
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();

        // The page must end on the first entry even though goBack never moves the history.
        assertEquals(server.getBaseUrl() + "/survey/1.html", web.getUrl());
    }
}
