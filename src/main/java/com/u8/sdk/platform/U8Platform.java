/*
 * The game-facing singleton. The game calls init with its activity and result listener, then calls
 * features here. Each feature goes to U8SDK's user plug-in only when that plug-in supports the
 * method by name, and payment goes to the pay plug-in. Results flow the other way: U8SDK calls
 * onResult, onLoginResult and onSwitchAccount, and the code picks the matching U8InitListener
 * callback. A successful init leads straight into login. Features no plug-in supports are dropped,
 * except the rewarded video, which reports a failure code.
 */
package com.u8.sdk.platform;

import android.app.Activity;

import com.u8.sdk.IPay;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.U8UserAdapter;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.ad.OnGoogleCommentListener;
import com.u8.sdk.ad.OnInitUserSurverListener;
import com.u8.sdk.ad.RecoverySubListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.verify.UToken;

import java.util.Map;

import org.json.JSONObject;

/**
 * The game's entry to the U8 layer: it hands each call to the user or pay plug-in and turns the
 * plug-ins' result codes into calls of the game's U8InitListener.
 */
public class U8Platform {
    /**
     * Only the codes listed in onResult's switch reach the game; CODE_LOGIN_SUCCESS arrives
     * through onLoginResult instead.
     */
    public static final int CODE_INIT_SUCCESS = 1;
    public static final int CODE_INIT_FAIL = 2;
    public static final int CODE_LOGIN_SUCCESS = 4;
    public static final int CODE_LOGIN_FAIL = 5;
    public static final int CODE_PAY_SUCCESS = 10;
    public static final int CODE_PAY_FAIL = 11;
    public static final int CODE_PAY_CANCEL = 33;
    public static final int CODE_BIND_SUCCESS = 36;
    /** Reported to a rewarded-video listener when no user plug-in shows ads. */
    public static final int CODE_AD_UNSUPPORTED = -1;

    private static U8Platform instance;
    /**
     * Set by init and used by every result path with no null check, so init must run before any
     * result arrives.
     */
    private U8InitListener listener;

    public static U8Platform getInstance() {
        if (instance == null) {
            instance = new U8Platform();
        }
        return instance;
    }

    public void init(Activity activity, U8InitListener listener) {
        // The listener is stored first because U8SDK.init can report CODE_INIT_FAIL at once, and
        // that calls onResult and so the listener.
        this.listener = listener;
        U8SDK.getInstance().init(activity);
    }

    /** Called by U8SDK.onResult. After a successful init the user plug-in's login starts. */
    public void onResult(int code, String msg) {
        switch (code) {
            case CODE_INIT_SUCCESS:
                listener.onInitResult(code, msg);
                // login() does something only if the user plug-in supports "login"; otherwise init
                // succeeds and no login starts.
                login();
                break;
            case CODE_INIT_FAIL:
                listener.onInitResult(code, msg);
                break;
            case CODE_LOGIN_FAIL:
                // A failed login carries no token, so the listener receives null.
                listener.onLoginResult(code, null);
                break;
            case CODE_PAY_SUCCESS:
            case CODE_PAY_FAIL:
            case CODE_PAY_CANCEL:
                // onResult(CODE_PAY_CANCEL, msg), that is code 33, reaches onPayResult(33, msg)
                // unchanged; the game tells the three payment outcomes apart by the code.
                listener.onPayResult(code, msg);
                break;
            case CODE_BIND_SUCCESS:
                listener.onBindAccountResult(code, msg);
                break;
            // Any other code, CODE_LOGIN_SUCCESS among them, is ignored.
            default:
                break;
        }
    }

    public void onLoginResult(UToken token) {
        listener.onLoginResult(CODE_LOGIN_SUCCESS, token);
    }

    public void onSwitchAccount(UToken token) {
        listener.onSwitchAccount(token);
    }

    /** The user plug-in, when there is one and it supports the method; else null. */
    private U8UserAdapter user(String method) {
        U8UserAdapter user = U8SDK.getInstance().getUser();
        // The plug-in is looked up fresh on each call, so one that a later U8SDK.init replaced or
        // cleared takes effect at once.
        return user != null && user.isSupportMethod(method) ? user : null;
    }

    public void login() {
        U8UserAdapter user = user("login");
        if (user != null) user.login();
    }

    public void switchLogin() {
        U8UserAdapter user = user("switchLogin");
        if (user != null) user.switchLogin();
    }

    public void accountLogin(String type) {
        U8UserAdapter user = user("accountLogin");
        if (user != null) user.accountLogin(type);
    }

    public void showAccountCenter(int isEnterGame) {
        U8UserAdapter user = user("showAccountCenter");
        if (user != null) user.showAccountCenter(isEnterGame);
    }

    public void submitExtraData(UserExtraData data) {
        U8UserAdapter user = user("submitExtraData");
        if (user != null) user.submitExtraData(data);
    }

    public void gameEvent(String eventId, Map<String, Object> eventData) {
        U8UserAdapter user = user("gameEvent");
        if (user != null) user.gameEvent(eventId, eventData);
    }

    public void submitTAUserInfo(int type, String eventID, JSONObject jsonObject) {
        U8UserAdapter user = user("submitTAUserInfo");
        if (user != null) user.submitTAUserInfo(type, eventID, jsonObject);
    }

    public void getFirebasePushData(OnFirebasePushListener listener) {
        U8UserAdapter user = user("getFirebasePushData");
        if (user != null) user.getFirebasePushData(listener);
    }

    public void getGoogleProductList(String skus, GoogleProductListListener listener) {
        U8UserAdapter user = user("getGoogleProductList");
        if (user != null) user.getGoogleProductList(skus, listener);
    }

    public void recoverySub(String serverId, String extra, RecoverySubListener listener) {
        U8UserAdapter user = user("recoverySub");
        if (user != null) user.recoverySub(serverId, extra, listener);
    }

    public void gameRewardVideoAd(Activity activity, RewardVideoAdInfo info, RewardVideoAdListener listener) {
        U8UserAdapter user = user("gameRewardVideoAd");
        // Unlike the other features, a missing plug-in, or one that doesn't support the method, is
        // reported back, so the ad listener is not left waiting.
        if (user != null) {
            user.gameRewardVideoAd(activity, info, listener);
        } else {
            listener.onRequestADFail(CODE_AD_UNSUPPORTED);
        }
    }

    public void openGoogleComment(String reason, OnGoogleCommentListener listener) {
        U8UserAdapter user = user("openGoogleComment");
        if (user != null) user.openGoogleComment(reason, listener);
    }

    public void openNaverComment(Activity activity) {
        U8UserAdapter user = user("openNaverComment");
        if (user != null) user.openNaverComment(activity);
    }

    public void initUserSurver(String roleId, String serverId, OnInitUserSurverListener listener) {
        U8UserAdapter user = user("initUserSurver");
        if (user != null) user.initUserSurver(roleId, serverId, listener);
    }

    public void openUserSurveyActivity() {
        U8UserAdapter user = user("openUserSurveyActivity");
        if (user != null) user.openUserSurveyActivity();
    }

    public void pay(Activity activity, PayParams params) {
        IPay pay = U8SDK.getInstance().getPay();
        // Payment skips the user-plug-in lookup and asks the pay plug-in directly; with no pay
        // plug-in, or no "pay" support, the call is dropped.
        if (pay != null && pay.isSupportMethod("pay")) pay.pay(params);
    }

    /** No plug-in here has an exit screen of its own, so the game's exit runs on the UI thread. */
    public void exitSDK(final U8ExitListener exitListener) {
        // getContext returns the activity given to init, so exitSDK needs init to have run.
        // runOnUiThread runs the exit at once when already on the UI thread and posts it
        // otherwise.
        U8SDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                exitListener.onGameExit();
            }
        });
    }
}
