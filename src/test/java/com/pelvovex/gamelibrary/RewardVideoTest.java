package com.pelvovex.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RewardVideoTest extends GameTestBase {

    @Test
    public void withoutAnAdPluginUnityHearsTheLoadFailure() {
        launch();
        helper.loadAd("reward", "code1", "ad1", 1, "u1");
        assertTrue(out.toString(), out.toString().contains("UnitySendMessage PlatformHelper.OnLoadAdVideoFail(-1)"));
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
