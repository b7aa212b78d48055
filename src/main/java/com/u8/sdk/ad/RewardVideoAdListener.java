/*
 * Receives each stage of gameRewardVideoAd; onRequestADFail also receives CODE_AD_UNSUPPORTED when
 * no plug-in shows ads.
 */
package com.u8.sdk.ad;

public interface RewardVideoAdListener {
    void onRequestADSuccess();

    void onRequestADFail(int code);

    void onRewardVideoAdComplete();

    void onRewardVideoAdClose();

    void onRewardVideoAdSkipped();

    void onRewardVideoAdCancel();
}
