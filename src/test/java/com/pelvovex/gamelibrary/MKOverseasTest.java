/*
 * Drives the game through the MK overseas SDK from first launch to login, suspension, failed init,
 * role analytics, push and the Google comment prompt. Each test starts the MK server, launches the
 * game and reads what reached Unity from the captured output in out. unity() collects those
 * messages in order, and login() parses a login message. firstRun() is the shared opening for a
 * first launch: accept the privacy page, then wait for either a login or a started screen. Tests
 * that compare two launches call out.reset() in between, so later checks see only the second run.
 */
package com.pelvovex.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mk.overseas.sdk.ui.MKLoginSuspendActivity;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.mk.overseas.sdk.ui.MKPrivacyActivity;
import com.sollera.wysdx.tw.R;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.ad.OnGoogleCommentListener;
import com.u8.sdk.platform.U8Platform;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The MK overseas SDK as the game's channel plug-in, against the MK server stand-in on a free port. */
public class MKOverseasTest extends GameTestBase {
    /**
     * Runs before every test, so each one starts with the MK server up; a test that needs it down
     * stops it itself.
     */
    @Before
    public void startServer() throws Exception {
        startMKServer();
    }

    /** A first run: the game starts, the privacy page comes up and the player accepts it; the tourist login follows. */
    private Intent firstRun() throws Exception {
        launch();
        Intent privacy = acceptPrivacy();
        // Waits for either outcome. A normal tourist login writes OnAccountLoginSuccess, while a
        // suspended account writes none and starts a screen instead, so waiting on the login line
        // alone would never end in the suspend test.
        runUntil(() -> out.toString().contains("OnAccountLoginSuccess") || shadowOf(app).peekNextStartedActivity() != null);
        return privacy;
    }

    @Test
    public void firstRunShowsThePrivacyPageAndAcceptingItLogsInATourist() throws Exception {
        // The manifest's launcher intent must resolve to GameActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GameActivity.class.getName(), launcher.getComponent().getClassName());
        Intent privacy = firstRun();

        assertEquals(MKPrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy page's URL is the SDK's base URL, here the MK server's, followed by the
        // English policy path.
        assertEquals(server.getBaseUrl() + "/policy/EN.html", privacy.getStringExtra("pri_url"));
        List<String> unity = unity();
        // Init success must come first and the login second; index 1 is the message that login()
        // parses.
        assertEquals("PlatformHelper.OnSdkInitSuccess()", unity.get(0));
        JSONObject login = login(unity.get(1));
        // "0" is the login type of a tourist login, whereas the channel login in PlatformCallsTest
        // reports "1".
        assertEquals("0", login.getString("login_type"));
        // The welcome toast uses its own layout, so its text is read from mk_tips_tv; only the
        // welcome string and the fixed prefix after it are checked.
        TextView welcome = ShadowToast.getLatestToast().getView().findViewById(R.id.mk_tips_tv);
        assertTrue(welcome.getText().toString(), welcome.getText().toString().startsWith(app.getString(R.string.mk_welcome) + "MVFN:"));
    }

    @Test
    public void secondRunLogsInWithTheStoredAccount() throws Exception {
        firstRun();
        String account = login(unity().get(1)).getString("account");
        // Clears the first run's lines, so unity().get(1) and the /login/hw check below see only
        // the second launch.
        out.reset();

        launch();
        runUntil(() -> out.toString().contains("OnAccountLoginSuccess"));
        // The second launch starts no screen, so the privacy page is not shown again.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The stored account logs in through /login/hw, and the server answers it with error 0.
        assertTrue(out.toString(), out.toString().contains("MKServer /login/hw -> error 0"));
        assertEquals(account, login(unity().get(1)).getString("account"));
    }

    @Test
    public void aSuspendedAccountGetsTheSuspendScreen() throws Exception {
        // Marks this device as suspended on the server before the first run, so that run's login
        // ends on the suspend screen.
        server.suspend(DEVICE);
        firstRun();

        Intent suspend = shadowOf(app).getNextStartedActivity();
        assertEquals(MKLoginSuspendActivity.class.getName(), suspend.getComponent().getClassName());
        // Builds the suspend screen from the started intent and checks that its reason view shows
        // the intent's suspendReason extra, which must not be empty.
        TextView reason = Robolectric.buildActivity(MKLoginSuspendActivity.class, suspend).setup().get().findViewById(R.id.mk_login_suspend_reason_tv);
        assertFalse(reason.getText().toString().isEmpty());
        assertEquals(suspend.getStringExtra("suspendReason"), reason.getText().toString());
        assertFalse(out.toString(), out.toString().contains("OnAccountLoginSuccess"));
    }

    @Test
    public void withTheServerDownInitFailsWithTheNetworkErrorToast() throws Exception {
        // With the server stopped, the SDK's init request cannot connect, so init fails before any
        // login is tried.
        server.stop();
        launch();
        runUntil(() -> out.toString().contains("OnSdkInitFail"));

        // The failure is the only message Unity hears.
        assertEquals("[PlatformHelper.OnSdkInitFail()]", unity().toString());
        assertEquals(app.getString(R.string.mk_network_error), toast());
    }

    @Test
    public void roleLoginSendsItsAnalyticsAndCountsAnActiveDayOncePerRole() throws Exception {
        // a zone whose calendar day is not UTC's now: 14 h east from 11:00 UTC on, else 12 h west
        TimeZone zone = TimeZone.getDefault();
        long hour = 60 * 60 * 1000;
        // For example, at 13:00 UTC the Kiritimati zone (UTC+14) reads 03:00 on the next day, and
        // at 05:00 UTC the Etc/GMT+12 zone, which is UTC-12 despite its sign, reads 17:00 on the
        // day before. Splitting at 11:00 keeps the local time at least an hour from midnight in
        // both cases.
        TimeZone.setDefault(TimeZone.getTimeZone(System.currentTimeMillis() % (24 * hour) >= 11 * hour ? "Pacific/Kiritimati" : "Etc/GMT+12"));
        try {
            launch();
            String role = "{\"eventID\":\"login\",\"eventData\":\"\",\"dataType\":3,\"serverId\":12,\"roleId\":\"%s\"}";
            helper.submitExtraData(String.format(role, "r1"));
            // Each role login adds one mj_total_login_num increment, so waiting for the count to
            // reach n waits for the n-th login's analytics.
            runUntil(() -> count("mj_total_login_num") == 1);
            assertTrue(server.analyticsEvents.toString(), server.analyticsEvents.stream().anyMatch(e -> e.startsWith("track mj_login_role ")));
            assertTrue(server.analyticsEvents.toString(), server.analyticsEvents.stream().anyMatch(e -> e.startsWith("user_set ") && e.contains("mj_last_login")));
            assertEquals(1, count("mj_activedays"));
            ZoneId local = ZoneId.systemDefault();
            // The SDK stores, per role id in the role_active_time JSON, the epoch millis of the
            // local midnight of its last counted day. Checking against local rather than UTC
            // midnight is what the zone change above tests.
            assertEquals(LocalDate.now(local).atStartOfDay(local).toInstant().toEpochMilli(),
                    new JSONObject((String) MKSharedPreferencesUtil.getParam(app, "role_active_time", "")).getLong("r1"));

            helper.submitExtraData(String.format(role, "r1"));
            runUntil(() -> count("mj_total_login_num") == 2);
            // A second login of r1 on the same day adds a login but no new active day.
            assertEquals(1, count("mj_activedays"));
            helper.submitExtraData(String.format(role, "r2"));
            runUntil(() -> count("mj_total_login_num") == 3);
            // r2 has no stored day yet, so its first login adds an active day.
            assertEquals(2, count("mj_activedays"));
        } finally {
            // Restores the JVM's default zone so later tests do not run in the shifted one.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Counts the user_add analytics events that name the property, that is, how many increments
     * the SDK sent for it.
     */
    private long count(String property) {
        return server.analyticsEvents.stream().filter(e -> e.startsWith("user_add ") && e.contains(property)).count();
    }

    @Test
    public void thePushServiceHandsMessagesToTheGameAndUploadsNewTokens() throws Exception {
        firstRun();
        // Lets the first token upload finish before out is reset below, so the later wait sees
        // only the upload for token2.
        runUntil(() -> out.toString().contains("/message/hw/bindToken"));
        List<String> heard = new ArrayList<>();
        // Records push messages and tokens in the order they arrive, so heard.get(0) is the push
        // and heard.get(1) is the new token.
        U8Platform.getInstance().getFirebasePushData(new OnFirebasePushListener() {
            @Override
            public void firebasePushMsg(String msg) {
                heard.add(msg);
            }

            @Override
            public void firebaseToken(String token) {
                heard.add(token);
            }
        });
        // Looks up, by name, the app's own service declared for Firebase's MESSAGING_EVENT action,
        // so the test drives the service the manifest registers.
        String name = app.getPackageManager().queryIntentServices(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).get(0).serviceInfo.name;
        FirebaseMessagingService service = (FirebaseMessagingService) Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create().get();
        Bundle message = new Bundle();
        message.putString("message_id", "m0");
        // a data-only message: no notification, nothing for the game
        service.onMessageReceived(new RemoteMessage(message));
        // Reuses the bundle with a new id and adds the title and body, the fields the game's push
        // text is built from.
        message.putString("message_id", "m1");
        message.putString("title", "Event");
        message.putString("body", "Double gems today");
        service.onMessageReceived(new RemoteMessage(message));
        out.reset();
        // A new token must reach both the game's listener and the server's bindToken endpoint.
        service.onNewToken("token2");
        runUntil(() -> out.toString().contains("/message/hw/bindToken"));

        // The push reaches the game as JSON whose firebasePushTitle and firebasePushMsg come from
        // the message's title and body; m0 added nothing to heard.
        JSONObject push = new JSONObject(heard.get(0));
        assertEquals("Event", push.getString("firebasePushTitle"));
        assertEquals("Double gems today", push.getString("firebasePushMsg"));
        assertEquals("token2", heard.get(1));
        assertTrue(out.toString(), out.toString().contains("MKServer /message/hw/bindToken -> error 0"));
    }

    @Test
    public void theReviewOpensAfterLogin() throws Exception {
        firstRun();
        List<String> heard = new ArrayList<>();
        U8Platform.getInstance().openGoogleComment("level_10", new OnGoogleCommentListener() {
            @Override
            public void googleCommentSuceess() {
                heard.add("success");
            }

            @Override
            public void googleCommentFail() {
                heard.add("fail");
            }
        });
        runUntil(() -> !heard.isEmpty());
        // Exactly one callback fired, and it was the success one.
        assertEquals("[success]", heard.toString());
    }

    /**
     * "PlatformHelper.OnAccountLoginSuccess(" is 37 characters long and the last character is the
     * closing parenthesis, so substring(37, length - 1) leaves only the JSON argument.
     */
    private static JSONObject login(String message) throws Exception {
        assertTrue(message, message.startsWith("PlatformHelper.OnAccountLoginSuccess("));
        return new JSONObject(message.substring(37, message.length() - 1));
    }

    /**
     * Each output line starting with "UnitySendMessage " (17 characters including the space)
     * contributes the rest of the line, for example "PlatformHelper.OnSdkInitSuccess()".
     */
    private List<String> unity() {
        List<String> messages = new ArrayList<>();
        for (String line : out.toString().split("\n")) {
            if (line.startsWith("UnitySendMessage ")) messages.add(line.substring(17));
        }
        return messages;
    }
}
