/*
 * Checks the reward-video path from PlatformHelper.loadAd to the UnitySendMessage lines captured
 * in out. A load made before the activity's main looper has run reports failure code 1000. In a
 * launched game, a video plays and reports completion and then close. An installed plugin receives
 * ad info built from loadAd's arguments, and its listener callbacks are forwarded tagged with the
 * ad code.
 */
package com.pelvovex.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.u8.sdk.platform.U8Platform;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RewardVideoTest extends GameTestBase {

    @Test
    public void beforeIronSourceHasAVideoUnityHearsTheLoadFailure() {
        // created but not yet run: ironSource tells of its loaded video on the main looper
        Robolectric.buildActivity(GameActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).create();
        helper.loadAd("reward", "code1", "ad1", 1, "u1");
        // Only create() ran and the looper was never idled, so the load is answered with the
        // failure code at once instead of a video.
        assertEquals("UnitySendMessage PlatformHelper.OnLoadAdVideoFail(1000)\n", out.toString());
    }

    @Test
    public void aLoadedVideoPlaysThroughIronSourceAndUnityHearsItsEvents() {
        GameActivity game = launch();
        out.reset();
        helper.loadAd("reward", "code1", "ad1", 1, "u1");
        // The video events arrive through the main looper, so they are asserted only after idling
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("UnitySendMessage PlatformHelper.OnAdVideoComplete(code1)\n"
                + "UnitySendMessage PlatformHelper.OnAdVideoClose(code1)\n", out.toString());

        // a game's own call with no ad info
        out.reset();
        // The listener's own code, not ad info, tags the messages, so a null ad info still yields
        // events for code2.
        U8Platform.getInstance().gameRewardVideoAd(game, null, new PlatformHelper.UnityRewardVideoListener(helper, "code2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("UnitySendMessage PlatformHelper.OnAdVideoComplete(code2)\n"
                + "UnitySendMessage PlatformHelper.OnAdVideoClose(code2)\n", out.toString());
    }

    @Test
    public void thePluginGetsTheAdAndUnityHearsItsEventsWithTheCode() throws Exception {
        launch();
        RecordingUser user = new RecordingUser();
        installPlugins(user, null);
        helper.loadAd("reward", "code1", "ad1", 1, "u1");

        // loadAd's arguments map as follows: the second is the video name, the third the ad ID,
        // the fourth the orientation, the fifth the user, and the first becomes the ads_type event
        // data.
        assertEquals("code1", user.adInfo.getRewardVideoName());
        assertEquals("ad1", user.adInfo.getRewardVideoAdID());
        assertEquals(1, user.adInfo.getOrientation());
        assertEquals("u1", user.adInfo.getUserId());
        assertEquals("reward", user.adInfo.getEventData().get("ads_type"));
        // Cleared after the load, so only the messages driven by the listener calls below are
        // compared.
        out.reset();
        // Calling the plugin's captured listener directly gives one Unity message per callback, in
        // call order, each carrying code1.
        user.adListener.onRequestADSuccess();
        user.adListener.onRewardVideoAdComplete();
        user.adListener.onRewardVideoAdClose();
        assertEquals("UnitySendMessage PlatformHelper.OnAdVideoPullSucceed(code1)\n"
                + "UnitySendMessage PlatformHelper.OnAdVideoComplete(code1)\n"
                + "UnitySendMessage PlatformHelper.OnAdVideoClose(code1)\n", out.toString());
    }
}
