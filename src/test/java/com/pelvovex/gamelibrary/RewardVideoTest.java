package com.pelvovex.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RewardVideoTest extends GameTestBase {

    @Test
    public void beforeIronSourceHasAVideoUnityHearsTheLoadFailure() {
        // created but not yet run: ironSource tells of its loaded video on the main looper
        Robolectric.buildActivity(GameActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).create();
        helper.loadAd("reward", "code1", "ad1", 1, "u1");
        assertEquals("UnitySendMessage PlatformHelper.OnLoadAdVideoFail(1000)\n", out.toString());
    }

    @Test
    public void aLoadedVideoPlaysThroughIronSourceAndUnityHearsItsEvents() {
        launch();
        out.reset();
        helper.loadAd("reward", "code1", "ad1", 1, "u1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(out.toString(), out.toString().startsWith("UnitySendMessage PlatformHelper.OnAdVideoComplete(code1)\n"));
        assertTrue(out.toString(), out.toString().endsWith("UnitySendMessage PlatformHelper.OnAdVideoClose(code1)\n"));
    }

    @Test
    public void thePluginGetsTheAdAndUnityHearsItsEventsWithTheCode() throws Exception {
        launch();
        RecordingUser user = new RecordingUser();
        installPlugins(user, null);
        helper.loadAd("reward", "code1", "ad1", 1, "u1");

        assertEquals("code1", user.adInfo.getRewardVideoName());
        assertEquals("ad1", user.adInfo.getRewardVideoAdID());
        assertEquals(1, user.adInfo.getOrientation());
        assertEquals("u1", user.adInfo.getUserId());
        assertEquals("reward", user.adInfo.getEventData().get("ads_type"));
        out.reset();
        user.adListener.onRequestADSuccess();
        user.adListener.onRewardVideoAdComplete();
        user.adListener.onRewardVideoAdClose();
        assertEquals("UnitySendMessage PlatformHelper.OnAdVideoPullSucceed(code1)\n"
                + "UnitySendMessage PlatformHelper.OnAdVideoComplete(code1)\n"
                + "UnitySendMessage PlatformHelper.OnAdVideoClose(code1)\n", out.toString());
    }
}
