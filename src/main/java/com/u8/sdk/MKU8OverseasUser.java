/*
 * User adapter that forwards login, account, ad, store, push, review and survey calls to the
 * MKU8OverseasSDK singleton without changing arguments or results. Building it starts the SDK with
 * the U8SDK parameters, so it must exist before any forwarded call is made. Callers are expected
 * to ask isSupportMethod first, and that check answers from a fixed list of method names rather
 * than from which methods are overridden here.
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

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

public class MKU8OverseasUser extends U8UserAdapter {
    public MKU8OverseasUser(Activity context) {
        // Java runs the supportedMethods initializer before this body, so the list is ready by the
        // time the SDK is initialised; the activity argument is unused.
        MKU8OverseasSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
    }

    /**
     * Only names in this array count as supported; gameEvent and switchLogin are overridden but
     * absent, so isSupportMethod("gameEvent") returns false.
     */
    private String[] supportedMethods = {
            "login",
            "submitExtraData",
            "showAccountCenter",
            "gameRewardVideoAd",
            "gameInterstitialVideoAd",
            "getGoogleProductList",
            "recoverySub",
            "accountLogin",
            "openGoogleComment",
            "getFirebasePushData",
            "submitTAUserInfo",
            "openNaverComment",
            "initUserSurver",
            "openUserSurveyActivity"
    };

    @Override
    public boolean isSupportMethod(String func) {
        // Wraps the array in a fixed-size list view on each call and compares with equals, so the
        // match is case-sensitive and a null argument simply yields false.
        return Arrays.asList(supportedMethods).contains(func);
    }

    //登录
    @Override
    public void login() {
        MKU8OverseasSDK.getInstance().login();
    }
    //切换账号
    @Override
    public void switchLogin() {
        // Switching accounts runs the same SDK login flow as a first login, with no logout step
        // here.
        MKU8OverseasSDK.getInstance().login();
    }
    //用户中心
    @Override
    public void showAccountCenter(int isEnterGameIn) {
        MKU8OverseasSDK.getInstance().showAccountCenter(isEnterGameIn);
    }

    @Override
    public void gameEvent(String eventId, Map<String, Object> eventData) {
        MKU8OverseasSDK.getInstance().gameEvent(eventId, eventData);
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        MKU8OverseasSDK.getInstance().submitExtraData(extraData);
    }

    @Override
    public void accountLogin(String type) {
        MKU8OverseasSDK.getInstance().accountLogin(type);
    }

    @Override
    public void getGoogleProductList(String skus, GoogleProductListListener listener) {
        MKU8OverseasSDK.getInstance().getGoogleProductList(skus, listener);
    }

    @Override
    public void recoverySub(String serverId, String extra, RecoverySubListener listener) {
        MKU8OverseasSDK.getInstance().recoverySub(serverId, extra, listener);
    }

    @Override
    public void gameRewardVideoAd(Activity activity, RewardVideoAdInfo rewardVideoAdInfo, RewardVideoAdListener rewardVideoAdListener) {
        MKU8OverseasSDK.getInstance().gameRewardVideoAd(activity, rewardVideoAdInfo,rewardVideoAdListener);
    }

    @Override
    public void getFirebasePushData(OnFirebasePushListener onFirebasePushListener) {
        MKU8OverseasSDK.getInstance().getFirebasePushData(onFirebasePushListener);
    }

    @Override
    public void openGoogleComment(String reason, OnGoogleCommentListener commentListener) {
        MKU8OverseasSDK.getInstance().openGoogleComment(reason, commentListener);
    }

    @Override
    public void submitTAUserInfo(int type, String eventID, JSONObject jsonObject) {
        // The call is renamed on the way through: submitTAUserInfo reaches the SDK as submitTAData
        // with the same three arguments in the same order.
        MKU8OverseasSDK.getInstance().submitTAData(type, eventID, jsonObject);
    }

    @Override
    public void openNaverComment(Activity activity) {
        MKU8OverseasSDK.getInstance().openNaverComment(activity);
    }

    @Override
    public void initUserSurver(String roleId, String serverId, OnInitUserSurverListener onInitUserSurverListener) {
        MKU8OverseasSDK.getInstance().initUserSurver(roleId, serverId, onInitUserSurverListener);
    }

    @Override
    public void openUserSurveyActivity() {
        MKU8OverseasSDK.getInstance().openUserSurveyActivity();
    }
}
