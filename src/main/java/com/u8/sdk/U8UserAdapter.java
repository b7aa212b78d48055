/*
 * Base class for the user plug-in, which U8SDK.init builds by reflection through a constructor
 * that takes an Activity. Every method except isSupportMethod has an empty body, so a plug-in
 * overrides only what it offers and the other calls do nothing.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.ad.OnGoogleCommentListener;
import com.u8.sdk.ad.OnInitUserSurverListener;
import com.u8.sdk.ad.RecoverySubListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * The user plug-in that the settings name (U8_USER_PLUGIN). U8Platform calls a method only when
 * isSupportMethod answers true for its name; the plug-in overrides what it supports.
 */
public abstract class U8UserAdapter {
    /**
     * Receives the exact names U8Platform uses, such as "login" or "gameRewardVideoAd". Answering
     * false makes U8Platform skip the call; for gameRewardVideoAd it reports CODE_AD_UNSUPPORTED
     * to the listener instead.
     */
    public abstract boolean isSupportMethod(String func);

    public void login() {
    }

    public void switchLogin() {
    }

    /**
     * The int flag arrives unchanged from U8Platform.showAccountCenter.
     */
    public void showAccountCenter(int isEnterGameIn) {
    }

    public void gameEvent(String eventId, Map<String, Object> eventData) {
    }

    public void submitExtraData(UserExtraData extraData) {
    }

    public void accountLogin(String type) {
    }

    public void getGoogleProductList(String skus, GoogleProductListListener listener) {
    }

    public void recoverySub(String serverId, String extra, RecoverySubListener listener) {
    }

    public void gameRewardVideoAd(Activity activity, RewardVideoAdInfo rewardVideoAdInfo, RewardVideoAdListener rewardVideoAdListener) {
    }

    public void getFirebasePushData(OnFirebasePushListener onFirebasePushListener) {
    }

    public void openGoogleComment(String reason, OnGoogleCommentListener commentListener) {
    }

    public void submitTAUserInfo(int type, String eventID, JSONObject jsonObject) {
    }

    public void openNaverComment(Activity activity) {
    }

    public void initUserSurver(String roleId, String serverId, OnInitUserSurverListener onInitUserSurverListener) {
    }

    public void openUserSurveyActivity() {
    }
}
