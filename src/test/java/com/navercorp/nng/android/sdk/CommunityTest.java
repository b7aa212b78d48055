/*
 * Tests the community popup that MKOverseasSDK.startPlugHome opens, against an NNGServer that
 * GameTestBase.startNNGServer starts for lounge 4321 with the api, web, cafe, moot and jackpot
 * paths. Each test opens the home through openHome, which waits until the banner list has two
 * children, and then reaches views through the frame PopupController.FeedLauncher currently holds.
 * The tests cover the banner pager and its indicator dots, reopening after a dismiss with no
 * listener, banner clicks that push pages or call into the game, jackpot click logs reaching the
 * server, openFeed inside or outside the popup, and the in-app browser activity.
 */
package com.navercorp.nng.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.navercorp.nng.android.sdk.statics.jackpot.JackpotTest;
import com.navercorp.nng.android.sdk.ui.base.PopupFrame;
import com.navercorp.nng.android.sdk.ui.custom.IndicatorView;
import com.pelvovex.gamelibrary.GameTestBase;

import java.util.stream.Collectors;

import app.ui.popup.PopupController;
import nngserver.NNGServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The community SDK as the MK SDK starts it (startPlugHome), against the community server stand-in on a free port. */
public class CommunityTest extends GameTestBase {
    /**
     * The lounge id is used both to start the server and to build every expected URL and log line.
     */
    private static final String LOUNGE = "4321";
    private NNGServer server;
    private Activity activity;

    @Before
    public void startCommunity() throws Exception {
        // the settings name a fixed port for the community servers; here they are this stand-in
        String[][] paths = {{"NNG_API_URL", "nng"}, {"NNG_WEB_URL", "web"}, {"NNG_CAFE_URL", "cafe"}, {"NNG_MOOT_URL", "moot"}, {"NNG_JACKPOT_URL", "jackpot"}};
        // The returned server is kept so tests can read its base URL, its feed ids and the logs it
        // received.
        server = startNNGServer(LOUNGE, paths);
        // setup() takes the activity through create, start and resume, so the popup has a resumed
        // activity to show over.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private PopupFrame openHome() throws Exception {
        MKOverseasSDK.getInstance().startPlugHome(activity);
        // Two banner children mean the home has finished loading from the server. runUntil comes
        // from GameTestBase.
        runUntil(() -> list(R.id.nng_home_banners).getChildCount() == 2);
        return PopupController.FeedLauncher.getPopupFrame();
    }

    private ViewGroup list(int id) {
        return PopupController.FeedLauncher.getPopupFrame().findViewById(id);
    }

    /**
     * Joins every message logged under MKOverseasSDK, so the game callbacks can be checked as
     * substrings across all of them.
     */
    private String mkLog() {
        return ShadowLog.getLogsForTag("MKOverseasSDK").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    /**
     * The page URL as the popup shows it in its text view, which the tests compare with what the
     * web view loaded.
     */
    private String pageUrl(PopupFrame frame) {
        return ((TextView) frame.findViewById(R.id.nng_page_url)).getText().toString();
    }

    @Test
    public void startPlugHomeShowsTheLoungeBannersInThePopup() throws Exception {
        PopupFrame frame = openHome();
        assertTrue(frame.isShowing());
        // out is the output captured by GameTestBase, where the server writes one line per request
        // with its status.
        assertTrue(out.toString(), out.toString().contains("NNGServer GET /nng/lounges/" + LOUNGE + "/banners -> 200"));
        // Three pages in the pager and three visible dots show that the indicator follows the
        // adapter's count.
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) list(R.id.nng_home_pager)).getAdapter().getItemCount());
        assertEquals(3, list(R.id.nng_home_indicator).getChildCount());
        assertEquals(View.VISIBLE, list(R.id.nng_home_indicator).getVisibility());
        // the dots again for the same pages: still one per page, the second one selected
        IndicatorView dots = (IndicatorView) list(R.id.nng_home_indicator);
        // Calling update again with the same count must redraw the same three dots and not add
        // more, with the dot at index 1 selected.
        dots.update(1, 3);
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(1).isSelected());
    }

    @Test
    public void aPopupClosedWithNoListenerOpensAgainInAnotherActivity() throws Exception {
        PopupFrame frame = openHome();
        // With no listener set, the popup is dismissed and idle runs the work the dismiss posted
        // to the main looper. The home is then opened again from a new activity; a different frame
        // that is showing proves the popup was rebuilt rather than reused.
        PopupController.FeedLauncher.setCallbackListener(null);
        frame.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupFrame next = openHome();
        assertNotSame(frame, next);
        assertTrue(next.isShowing());
    }

    @Test
    public void bannersOpenTheirPagesHandMenusToTheGameAndBackClosesThePopup() throws Exception {
        PopupFrame frame = openHome();
        // a feed banner: its page (the URL the stand-in gave) on top of the home
        list(R.id.nng_home_pager).getChildAt(0).performClick();
        String feed = server.getBaseUrl() + "/web/lounges/" + LOUNGE + "/feeds/" + NNGServer.firstFeed(LOUNGE);
        assertEquals(2, frame.getViewStackManager().size());
        assertEquals(feed, pageUrl(frame));
        assertEquals(feed, shadowOf((WebView) frame.findViewById(R.id.nng_page_web)).getLastLoadedUrl());
        // Back pops the feed page, so the next clicks hit the home's banner list.
        frame.onBackPressed();
        // the in-game menu: its code to the game; the quick menu: its board's page
        list(R.id.nng_home_banners).getChildAt(1).performClick();
        // Banner child 1 hands its in-game menu code to the game, as the MKOverseasSDK log shows.
        // Child 0 opens a board page of the lounge.
        assertTrue(mkLog(), mkLog().contains("community onCallInGameMenuCode "));
        list(R.id.nng_home_banners).getChildAt(0).performClick();
        assertTrue(pageUrl(frame), pageUrl(frame).contains("/web/lounges/" + LOUNGE + "/boards/"));
        // each click is kept as a log row and sent at once, with the banner's place in its group; sent rows go
        runUntil(() -> server.getLogs().size() == 3 && JackpotTest.rows().isEmpty());
        assertEquals(3, server.getLogs().size());
        // The first log is the pager click, sent with its place in its group as banner_index 0.
        assertTrue(server.getLogs().get(0), server.getLogs().get(0).contains("\"banner_index\":0"));
        assertEquals(0, JackpotTest.rows().size());
        // The first back pops the board page and the second closes the popup. The dismiss callback
        // is logged only after main-looper work runs, hence runUntil.
        frame.onBackPressed();
        frame.onBackPressed();
        runUntil(() -> mkLog().contains("community onPopupDismissed"));
        assertFalse(frame.isShowing());
        assertTrue(mkLog(), mkLog().contains("community onPopupDismissed"));
    }

    @Test
    public void openFeedFindsTheFeedAndOpensItInThePopupOrOutside() throws Exception {
        PopupFrame frame = openHome();
        // With the popup showing, openFeed pushes the page on the home. The server resolves it to
        // the lounge's first feed plus 5.
        PopupController.FeedLauncher.openFeed(activity, 25, true);
        runUntil(() -> frame.getViewStackManager().size() == 2);
        long feed = NNGServer.firstFeed(LOUNGE) + 5;
        assertEquals(server.getBaseUrl() + "/web/lounges/" + LOUNGE + "/feeds/" + feed, pageUrl(frame));
        frame.dismiss();
        // With the popup dismissed, the same call leaves the SDK and starts an ACTION_VIEW intent
        // on the feed URL, read with GameTestBase's nextStarted.
        PopupController.FeedLauncher.openFeed(activity, 25, true);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString(), view.getDataString().endsWith("/feeds/" + feed));
    }

    @Test
    public void inAppBrowserOpensItsUrlWithACloseControl() {
        String url = server.getBaseUrl() + "/web/lounges/" + LOUNGE + "/feeds/1";
        // The browser gets its page from the URL extra.
        InAppBrowserActivity browser = Robolectric.buildActivity(InAppBrowserActivity.class,
                new Intent(app, InAppBrowserActivity.class).putExtra("URL", url)).setup().get();
        // The first child of the content view is a RelativeLayout. Its child 0 holds the web view
        // at index 1, and its child 1 is the close image.
        ViewGroup root = (ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root instanceof RelativeLayout);
        ImageView close = (ImageView) root.getChildAt(1);
        assertNotNull(close.getDrawable());
        WebView web = (WebView) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Clicking close finishes the activity.
        close.performClick();
        assertTrue(browser.isFinishing());
    }
}
