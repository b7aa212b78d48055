package com.pelvovex.gamelibrary;

import com.u8.sdk.ad.RewardVideoAdListener;
import com.unity3d.player.UnityPlayer;

/**
 * Reward video callbacks for one ad code. Each event is forwarded to Unity with that code.
 */
class PlatformHelper$1 implements RewardVideoAdListener {
    final PlatformHelper this$0;
    final String val$codeId;

    PlatformHelper$1(PlatformHelper platformHelper, String str) {
        this.this$0 = platformHelper;
        this.val$codeId = str;
    }

    @Override
    public void onRequestADSuccess() {
        UnityPlayer.UnitySendMessage("PlatformHelper", "OnAdVideoPullSucceed", this.val$codeId);
    }

    @Override
    public void onRequestADFail(int i) {
        // A failure sends the error code instead of the ad code.
        UnityPlayer.UnitySendMessage("PlatformHelper", "OnLoadAdVideoFail", Integer.toString(i));
    }

    @Override
    public void onRewardVideoAdComplete() {
        UnityPlayer.UnitySendMessage("PlatformHelper", "OnAdVideoComplete", this.val$codeId);
    }

    @Override
    public void onRewardVideoAdClose() {
        UnityPlayer.UnitySendMessage("PlatformHelper", "OnAdVideoClose", this.val$codeId);
    }

    @Override
    public void onRewardVideoAdSkipped() {
        UnityPlayer.UnitySendMessage("PlatformHelper", "OnRewardVideoAdSkipped", this.val$codeId);
    }

    @Override
    public void onRewardVideoAdCancel() {

    }
}
