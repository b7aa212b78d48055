/*
 * Drives the MK account screens (user center, bind, switch and expired login) against the MK
 * server the base class starts. A test logs in as a tourist, then opens whatever activity the app
 * queued next and clicks its views by id. It checks toasts, the clipboard, the Unity messages and
 * the server's log lines in captured stdout. Helpers chain: open starts the queued intent, signIn
 * answers the third-party sign-in page with a chosen result, and bindGoogle combines them. Tests
 * zero the click guard's lastClickTime before a second quick click, and teardown restores the
 * shared settings.
 */
package com.pelvovex.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.ui.MKBindAccountActivity;
import com.mk.overseas.sdk.ui.MKGameCommunityActivity;
import com.mk.overseas.sdk.ui.MKLoginInvalidActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountTipActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountTouristTipActivity;
import com.mk.overseas.sdk.ui.MKUserCenterActivity;
import com.mk.overseas.sdk.ui.MKUserCenterLandscapeActivity;
import com.mk.overseas.sdk.ui.MKUserCenterPrivacyActivity;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.sollera.wysdx.tw.R;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The MK account screens (user center, bind, switch, expired login) against the MK server stand-in. */
public class MKAccountTest extends GameTestBase {
    @Before
    public void startServer() throws Exception {
        // Also sets ANDROID_ID to DEVICE and points MK_BASE_URL and the analytics URL at the
        // server.
        startMKServer();
    }

    @After
    public void resetSettings() {
        // The settings belong to the SDK's singleton and outlive the test, so the session property
        // and the orientation are put back.
        System.clearProperty("mk.session");
        settings.setProperty("MK_SCREEN_ORIENTATION", "0");
    }

    /** The screen the app asked for last, started. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open() throws Exception {
        // Waits for the queued intent and builds the activity its component names. The unchecked
        // cast means the caller's expected type must match the class that starts, or assigning the
        // result fails.
        Intent intent = nextStarted();
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private MKUserCenterActivity userCenter() throws Exception {
        // switchAccount(0) queues the user center. The landscape test shows that
        // MK_SCREEN_ORIENTATION decides which center class appears.
        helper.switchAccount(0);
        return open();
    }

    /** The person at the sign-in page the activity opened: "ok" signs in, "cancel" backs out, "fail" fails. */
    private void signIn(Activity activity, String answer) {
        // Maps the answer to a result code and data. "ok" gives RESULT_OK with the page intent
        // itself, "cancel" gives RESULT_CANCELED with null, and "fail" gives RESULT_FIRST_USER
        // with an empty intent.
        Intent page = shadowOf(app).getNextStartedActivity();
        int code = answer.equals("ok") ? Activity.RESULT_OK : answer.equals("cancel") ? Activity.RESULT_CANCELED : Activity.RESULT_FIRST_USER;
        shadowOf(activity).receiveResult(page, code, answer.equals("ok") ? page : answer.equals("cancel") ? null : new Intent());
    }

    /** Binds a Google account on the bind screen: the sign-in succeeds and the bind goes through. */
    private void bindGoogle(MKBindAccountActivity bind) throws Exception {
        bind.findViewById(R.id.mk_google_ll).performClick();
        signIn(bind, "ok");
        // Waits for the bind's Unity message, which comes back from a server call.
        runUntil(() -> out.toString().contains("onAccountBindSuccess"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theUserCenterShowsTheTouristCopiesTheAccountAndOpensThePolicyAndCommunity() throws Exception {
        touristLogin();
        MKUserCenterActivity center = userCenter();

        assertEquals("MVFN:", text(center, R.id.mk_headimg_tx));
        String account = text(center, R.id.mk_user_account_tx);
        assertTrue(account, account.startsWith("Guest"));
        // The copy lands on the clipboard and shows the copy toast.
        center.findViewById(R.id.mk_user_account_copy_rl).performClick();
        assertEquals(account, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.mk_user_center_copy_account), toast());

        center.findViewById(R.id.mk_user_center_game_rl).performClick();
        assertEquals(MKGameCommunityActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the policy page by the device's language
        String[][] pages = {{"ja", "JP", "/policy/JA.html"}, {"zh", "TW", "/policy/FT.html"}, {"fr", "FR", "/policy/EN.html"}};
        // The default locale is process-wide, so it is restored in finally even if an assertion
        // fails.
        Locale locale = Locale.getDefault();
        try {
            for (String[] page : pages) {
                Locale.setDefault(new Locale(page[0], page[1]));
                // Each loop clicks the same row again, so the click guard's time is zeroed first.
                setStatic(MKCommonUtil.class, "lastClickTime", 0L);
                center.findViewById(R.id.mk_user_center_privacy_rl).performClick();
                WebView web = this.<MKUserCenterPrivacyActivity>open().findViewById(R.id.mk_privacy_mv);
                // The page comes from the MK base URL, so it is checked as served by this server;
                // French has no page of its own and gets EN.
                assertEquals(server.getBaseUrl() + page[2], shadowOf(web).getLastLoadedUrl());
            }
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void bindingGoogleLocksItsRowTellsUnityAndThenSwitchingNeedsNoTouristTip() throws Exception {
        touristLogin();
        MKUserCenterActivity center = userCenter();
        center.findViewById(R.id.mk_user_center_bind_rl).performClick();
        MKBindAccountActivity bind = open();
        // The Google row is enabled before binding.
        assertTrue(bind.findViewById(R.id.mk_google_ll).isEnabled());

        bindGoogle(bind);

        assertTrue(out.toString(), out.toString().contains("UnitySendMessage PlatformHelper.onAccountBindSuccess()"));
        // Only the bound Google row is disabled; Facebook stays open.
        assertFalse(bind.findViewById(R.id.mk_google_ll).isEnabled());
        assertTrue(bind.findViewById(R.id.mk_facebook_ll).isEnabled());
        assertEquals(app.getString(R.string.mk_bind_account_success), toast());
        // The user center's header now reflects the bound Google account.
        assertEquals("GOGL:", text(center, R.id.mk_headimg_tx));
        setStatic(MKCommonUtil.class, "lastClickTime", 0L);
        center.findViewById(R.id.mk_user_center_switch_rl).performClick();
        // After binding, the switch goes straight to the switch screen, with no tourist tip in
        // between.
        assertEquals(MKSwitchAccountActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aThirdPartyAccountBoundToAnotherAccountIsRefused() throws Exception {
        GameActivity game = touristLogin();
        MKOverseasSDK sdk = MKOverseasSDK.getInstance();
        sdk.setBindGoogleBtn(true);
        // Binds Google id g-1 to the tourist's account in the background.
        sdk.goThreadBind(game, "g-1", "google-token", 1);
        runUntil(() -> out.toString().contains("onAccountBindSuccess"));
        // a new account by Facebook; the Google id stays bound to the tourist's account
        sdk.goThreadLogin(game, "f-1", "facebook-token", 2);
        runUntil(() -> out.toString().contains("OnSwitchAccount"));
        // Clearing the output leaves the assertions below to see only the second bind.
        out.reset();

        sdk.goThreadBind(game, "g-1", "google-token", 1);
        // Waits first for the bind request, then for the toast its answer produces.
        runUntil(() -> out.toString().contains("hwBindThirdAccount"));
        runUntil(() -> toast().equals(app.getString(R.string.mk_bind_account_binded_google)));

        assertEquals(app.getString(R.string.mk_bind_account_binded_google), toast());
        // The server answers error 11, and no bind success reaches Unity.
        assertTrue(out.toString(), out.toString().contains("MKServer /login/hwBindThirdAccount -> error 11"));
        assertFalse(out.toString(), out.toString().contains("onAccountBindSuccess"));
    }

    @Test
    public void aTouristSeesTheTipThenSwitchesToANewFacebookAccount() throws Exception {
        touristLogin();
        // The greedy leading (?s).* makes the pattern take the JSON in the last
        // OnAccountLoginSuccess(...) line, here the tourist's login.
        String tourist = new JSONObject(out.toString().replaceAll("(?s).*OnAccountLoginSuccess\\((.*?)\\)\n.*", "$1")).getString("account");
        userCenter().findViewById(R.id.mk_user_center_switch_rl).performClick();
        // A tourist asking to switch sees the tip first; confirming it opens the switch screen.
        MKSwitchAccountTouristTipActivity tip = open();
        tip.findViewById(R.id.mk_switch_account_confirm).performClick();
        MKSwitchAccountActivity switcher = open();

        switcher.findViewById(R.id.mk_facebook_ll).performClick();
        signIn(switcher, "ok");
        runUntil(() -> out.toString().contains("OnSwitchAccount"));

        String message = out.toString().replaceAll("(?s).*OnSwitchAccount\\((.*?)\\)\n.*", "$1");
        JSONObject switched = new JSONObject(message);
        // The Facebook sign-in switched to a new account, not the tourist's.
        assertNotEquals(tourist, switched.getString("account"));
        assertEquals("1", switched.getString("login_type"));
        // A tip screen follows the switch and shows its first line of text.
        MKSwitchAccountTipActivity done = open();
        assertEquals(app.getString(R.string.mk_switch_account_tip_text1), text(done, R.id.mk_switch_account_text));
    }

    @Test
    public void aCancelledOrFailedSignInTakesTheFailurePath() throws Exception {
        touristLogin();
        MKOverseasSDK sdk = MKOverseasSDK.getInstance();
        // Opens the switch screen directly, without going through the user center.
        sdk.goSwitchAccountActivity();
        MKSwitchAccountActivity switcher = open();
        switcher.findViewById(R.id.mk_google_ll).performClick();
        // A cancelled Google sign-in shows the Google failure toast.
        signIn(switcher, "cancel");
        assertEquals(app.getString(R.string.mk_switch_account_fail_google), toast());
        setStatic(MKCommonUtil.class, "lastClickTime", 0L);
        switcher.findViewById(R.id.mk_facebook_ll).performClick();
        // A failed Facebook sign-in shows the Facebook failure toast.
        signIn(switcher, "fail");
        assertEquals(app.getString(R.string.mk_switch_account_fail_facebook), toast());

        sdk.goBindAccountActivity();
        MKBindAccountActivity bind = open();
        bind.findViewById(R.id.mk_google_ll).performClick();
        signIn(bind, "fail");
        assertEquals(app.getString(R.string.mk_bind_account_fail_google), toast());
        // Neither failure reached the server's third-party login or bind endpoints.
        assertFalse(out.toString(), out.toString().contains("/login/hwThirdAccount") || out.toString().contains("/login/hwBindThirdAccount"));
    }

    @Test
    public void anExpiredGoogleLoginAsksToSignInAgain() throws Exception {
        touristLogin();
        userCenter().findViewById(R.id.mk_user_center_bind_rl).performClick();
        bindGoogle(open());
        // While mk.session is set, the relaunch's /login/hw call is expected to fail with error 4,
        // as the log check below shows.
        System.setProperty("mk.session", "1");
        Thread.sleep(1000);
        // Clearing the output keeps the earlier login out of the checks below.
        out.reset();

        launch();
        MKLoginInvalidActivity invalid = open();
        // Cleared right after the invalid screen opens, so the fresh Google sign-in below can
        // succeed.
        System.clearProperty("mk.session");
        assertTrue(out.toString(), out.toString().contains("MKServer /login/hw -> error 4"));
        assertEquals(app.getString(R.string.mk_login_invalid_text_google), text(invalid, R.id.mk_login_invalid_text));
        invalid.findViewById(R.id.btn_gologin).performClick();
        signIn(invalid, "ok");
        runUntil(() -> out.toString().contains("OnAccountLoginSuccess"));

        // The new login reports login type 1.
        assertTrue(out.toString(), out.toString().contains("OnAccountLoginSuccess({\"login_type\":\"1\""));
    }

    @Test
    public void inLandscapeTheUserCenterIsAGridAndATouristSwitchesThroughTheTip() throws Exception {
        // Orientation 1 selects the landscape user center; teardown puts 0 back.
        settings.setProperty("MK_SCREEN_ORIENTATION", "1");
        touristLogin();
        helper.switchAccount(0);
        MKUserCenterLandscapeActivity center = open();

        GridView grid = center.findViewById(R.id.mk_gridview);
        // The shadow must populate the grid before its cells exist as children.
        shadowOf(grid).populateItems();
        // The grid holds five cells, and the second is the switch cell.
        assertEquals(5, grid.getChildCount());
        assertEquals(app.getString(R.string.mk_user_center_switch_text), ((TextView) grid.getChildAt(1).findViewById(R.id.mk_user_center_tiem_tv)).getText().toString());
        // the tourist's reminder dot on the first cell
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.mk_user_center_tiem_sport).getVisibility());
        // The switch cell shows no dot.
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.mk_user_center_tiem_sport).getVisibility());
        // The tourist's switch goes through the tourist tip here too.
        grid.getChildAt(1).findViewById(R.id.mk_user_center_tiem_rl).performClick();
        assertEquals(MKSwitchAccountTouristTipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
