/*
 * Connects the U8 framework's calls to the MK overseas SDK and wires ThinkingAnalytics, AppsFlyer
 * and IronSource around it. initSDK(SDKParams) has to run first. It reads the keys, creates the
 * analytics instance that every later submitTAData call uses, and registers MK callbacks that turn
 * init, login, bind, payment and push outcomes into U8SDK results. Game-facing calls such as pay,
 * submitExtraData and gameRewardVideoAd forward to the MK SDK or IronSource. They report through
 * submitTAData to analytics and through gameEvent to AppsFlyer and the MK Firebase event call.
 * Shared state is the singleton's fields plus the preference keys "data_extension",
 * "device_active_time" and "role_active_time".
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.TDFirstEvent;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.api.OnFirebaseTokenListener;
import com.mk.overseas.sdk.api.OnGooglePayDoneListener;
import com.mk.overseas.sdk.api.OnGoogleProductListener;
import com.mk.overseas.sdk.api.OnGoogleSubsRecoverListener;
import com.mk.overseas.sdk.api.OnInitListener;
import com.mk.overseas.sdk.api.OnLoginStateListener;
import com.mk.overseas.sdk.api.OnSubmitTADataListener;
import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.entity.MKGoogleRecoverInfo;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.ad.OnGoogleCommentListener;
import com.u8.sdk.ad.OnInitUserSurverListener;
import com.u8.sdk.ad.RecoverySubListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.analytics.UDAgent;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.utils.GUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance. All of its state lives in instance fields
 * that initSDK fills and later calls read.
 */
public class MKU8OverseasSDK {
    /**
     * Created lazily on the first getInstance call; that is the only place this class constructs
     * itself.
     */
    private static MKU8OverseasSDK instance;

    /**
     * Stays null until initSDK runs, so submitTAData, submitExtraData and the init-time callbacks
     * all depend on initSDK having completed.
     */
    private ThinkingAnalyticsSDK taInstance;//TA实例
    private String game_id;//游戏ID
    private String game_key;//游戏key
    private String game_secret;//游戏secret
    private String TA_APP_ID;//TA后台申请的ID
    private String TA_SERVER_URL;//TA后台申请的URL

    private String naver_cafe_id;//naver cafe ID
    private String naver_app_id;//naver应用ID
    private String naver_app_key;//naver应用key

    /**
     * Read as an int from MK_SCREEN_ORIENTATION and handed unchanged to initMKOverseasSDK.
     */
    private int screenOrientation;//横竖屏
    private String appsflyer;//appsflyer key
    private String ironSourceAppkey;//ironsource key
    private String base_url;//MK server base URL
    public static final String TAG = "TFSDK";

    /**
     * Set by getFirebasePushData. The token listener registered in initSDK reads this field on
     * each callback, so a listener set after init still gets later tokens and messages, and while
     * it is null they are dropped.
     */
    private OnFirebasePushListener onFirebasePushListener;

    /**
     * Replaced on every gameRewardVideoAd call. The single IronSource listener registered in
     * initSDK reads whichever listener and info were stored last.
     */
    private RewardVideoAdListener rewardVideoAdListener;
    private RewardVideoAdInfo rewardVideoAdInfo;

    /**
     * Returns the one shared instance, creating it on first use.
     */
    public static MKU8OverseasSDK getInstance() {
        if (instance == null) {
            instance = new MKU8OverseasSDK();
        }

        return instance;
    }

    /**
     * parseSDKParams must come before initSDK(), because the private initializer reads every key
     * field it fills.
     */
    public void initSDK(SDKParams params) {
        parseSDKParams(params);

        initSDK();
    }

    /**
     * Runs in this order: analytics setup and identity, then MK SDK init with its five listeners,
     * then AppsFlyer, then IronSource, then the first-run check. The AppsFlyer and IronSource
     * steps reuse the analytics distinct ID.
     */
    private void initSDK() {
        Log.e(TAG, "=======initSDK===");
        // The app ID and server URL come from MK_TA_APP_ID and MK_TA_SERVER_URL in parseSDKParams.
        TDConfig config = TDConfig.getInstance(U8SDK.getInstance().getContext(),
                TA_APP_ID,
                TA_SERVER_URL);
        taInstance = ThinkingAnalyticsSDK.sharedInstance(config);
        // Gives an early clock correction from NTP. After the MK SDK reports initSuccess, the time
        // is calibrated again from the server timestamp.
        ThinkingAnalyticsSDK.calibrateTimeWithNtp("time.apple.com");

        try {
            // 公共属性
            JSONObject superProperties = new JSONObject();
            // Super properties ride along on every later tracked event, so each event carries the
            // current channel and this SDK version string.
            superProperties.put("mj_log_channel", U8SDK.getInstance().getCurrChannel());
            superProperties.put("mj_sollera_version", "1.3.5");
            taInstance.setSuperProperties(superProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // identify must come before the AppsFlyer and IronSource setup below, because both take
        // taInstance.getDistinctId() as their user ID.
        taInstance.identify(getAndroidId(U8SDK.getInstance().getContext()));

        // Selects which events the analytics SDK records by itself without explicit track calls:
        // install, start, end, screen views, clicks and crashes.
        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);//采集首次安装事件
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);//采集启动和关闭事件
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);//采集页面浏览事件
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);//采集控件点击事件
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);//采集应用崩溃事件

        taInstance.enableAutoTrack(eventTypeList);

        // Uses the key names the MK SDK receives, filled from the values parseSDKParams read.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("game_id", game_id);
        paramsMap.put("game_key", game_key);
        paramsMap.put("game_secret", game_secret);
        paramsMap.put("naverCafeID", naver_cafe_id);
        paramsMap.put("naverClientId", naver_app_id);
        paramsMap.put("naverClientSecret", naver_app_key);
        paramsMap.put("base_url", base_url);
        // The listeners are passed in this order: init, login state, Google Play payment, Firebase
        // push and analytics submission. Each one maps MK outcomes onto U8SDK calls or onto this
        // class's submit methods.
        MKOverseasSDK.getInstance().initMKOverseasSDK(U8SDK.getInstance().getContext(), paramsMap, screenOrientation, new OnInitListener() {
            @Override
            public void initSuccess() {
                Log.e(TAG, "===initSuccess===" + MKOverseasSDK.getInstance().getCurrent_timestamp());
                // Uses the same Android ID that identify gave the analytics SDK, so U8 and
                // analytics share one device identity.
                U8SDK.getInstance().setDistinctID(getAndroidId(U8SDK.getInstance().getContext()));
                U8SDK.getInstance().onResult(U8Platform.CODE_INIT_SUCCESS, "initSuccess");
                /** 初始化之后再进行时间校准 **/
                ThinkingAnalyticsSDK.calibrateTime(MKOverseasSDK.getInstance().getCurrent_timestamp());
            }

            @Override
            public void initFail() {
                Log.e(TAG, "===initFail===");
                U8SDK.getInstance().onResult(U8Platform.CODE_INIT_FAIL, "initFail");
            }

            @Override
            public void exitAppCallBack() {
                Log.e(TAG, "===exitAppCallBack===");
                // Finishes the current activity, then ends the process with System.exit(0).
                U8SDK.getInstance().getContext().finish();
                System.exit(0);
            }
        }, new OnLoginStateListener() {
            @Override
            public void loginSuccess(String google_id, Boolean is_visitor) {
                Log.e(TAG, "===loginSuccess===" + google_id + "==" + is_visitor);
                // The visitor flag is stored before onLoginResult, so the game sees the right
                // value while it handles the login.
                U8SDK.getInstance().setIsVisitor(is_visitor);
                try {
                    JSONObject json = new JSONObject();
                    // The login result JSON carries only platformUserName, set to the google_id
                    // the MK SDK returned.
                    json.put("platformUserName", google_id);
                    Map<String, Object> eventData = new HashMap<>();
                    // Type 8 with an empty map sends a "login_pid" event through UDAgent,
                    // AppsFlyer and the Firebase event call, as submitOtherData shows.
                    submitOtherData(8, "login_pid", eventData);
                    U8SDK.getInstance().onLoginResult(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loginFail() {
                Log.e(TAG, "===loginFail===");
                U8SDK.getInstance().onResult(U8Platform.CODE_LOGIN_FAIL, "loginFail");
            }

            @Override
            public void bindSuccess(int type) {
                Log.e(TAG, "===bindSuccess===" + type);
                U8SDK.getInstance().onResult(U8Platform.CODE_BIND_SUCCESS, "bindSuccess");
                Map<String, Object> eventData = new HashMap<>();
                // Reported after the bind result, as data type 9 with event "account_bind".
                submitOtherData(9, "account_bind", eventData);
            }

            @Override
            public void switchLoginSuccess(String google_id) {
                // A switched account is always marked as a non-visitor, whatever kind of login it
                // used.
                U8SDK.getInstance().setIsVisitor(false);
                Log.e(TAG, "===switchLoginSuccess===" + google_id);
                try {
                    JSONObject json = new JSONObject();
                    json.put("platformUserName", google_id);
                    Map<String, Object> eventData = new HashMap<>();
                    submitOtherData(8, "login_pid", eventData);
                    U8SDK.getInstance().onSwitchAccount(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new OnGooglePayDoneListener() {
            @Override
            public void payDoneCallBack(int code, MKGoogleOrderInfo mkGoogleOrderInfo) {
                // Maps MK payment codes onto U8 result codes: 1 becomes 10, 2 becomes 33 and 3
                // becomes 11, and any other code sends nothing. The message is the extension
                // string that the latest pay call saved under "data_extension", so the game gets
                // back its own extension data.
                switch (code) {
                    case 1:
                        U8SDK.getInstance().onResult(10, (String) MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "data_extension", ""));
                        break;
                    case 2:
                        U8SDK.getInstance().onResult(33, (String) MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "data_extension", ""));
                        break;
                    case 3:
                        U8SDK.getInstance().onResult(11, (String) MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "data_extension", ""));
                        break;
                    default:
                        break;
                }
            }
        }, new OnFirebaseTokenListener() {
            @Override
            public void firebaseToken(String firebaseToken) {

                // Reads the field at callback time, so whichever listener getFirebasePushData
                // stored most recently receives the token.
                if (onFirebasePushListener != null) {
                    onFirebasePushListener.firebaseToken(firebaseToken);
                }
            }

            @Override
            public void firebasePushMsg(String msg) {

                if (onFirebasePushListener != null) {
                    onFirebasePushListener.firebasePushMsg(msg);

                }
            }
        }, new OnSubmitTADataListener() {

            @Override
            public void submitTAUserInfo(int type, String eventID, JSONObject jsonObject) {

                // Analytics data coming from the MK SDK goes through the same type dispatcher the
                // game uses.
                submitTAData(type, eventID, jsonObject);
            }
        });

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {

                // Conversion and attribution data are only written to the log; nothing else is
                // done with them.
                for (String attrName : map.keySet())
                    Log.e(TAG, "attribute: " + attrName + " = " + map.get(attrName));
            }

            @Override
            public void onConversionDataFail(String error) {
                Log.e(TAG, "error getting conversion data: " + error);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

                for (String attrName : map.keySet())
                    Log.e(TAG, "attribute: " + attrName + " = " + map.get(attrName));

            }

            @Override
            public void onAttributionFailure(String error) {
                Log.e(TAG, "error onAttributionFailure : " + error);
            }
        };


        // AppsFlyer is initialised with the key from MK_APPSFLYER_KEY and started with the
        // application context rather than the activity.
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().init(appsflyer, conversionListener, U8SDK.getInstance().getApplication().getApplicationContext());
        AppsFlyerLib.getInstance().setCollectOaid(true);
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        AppsFlyerLib.getInstance().setCollectIMEI(true);
        AppsFlyerLib.getInstance().start(U8SDK.getInstance().getApplication().getApplicationContext());
        // The customer ID starts as the analytics distinct ID, which is the Android ID.
        // submitExtraData later replaces it with "serverID_roleID".
        AppsFlyerLib.getInstance().setCustomerUserId(taInstance.getDistinctId());

        // Forwards the activity's resume and pause to IronSource. The super calls keep whatever
        // the adapter does by default.
        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onResume() {
                super.onResume();
                IronSource.onResume(U8SDK.getInstance().getContext());
            }

            @Override
            public void onPause() {
                super.onPause();
                IronSource.onPause(U8SDK.getInstance().getContext());
            }
        });

        IntegrationHelper.validateIntegration(U8SDK.getInstance().getContext());
        // The user ID is set before IronSource.init, so ad sessions from the start use the
        // analytics distinct ID.
        IronSource.setUserId(taInstance.getDistinctId());

        IronSource.init(U8SDK.getInstance().getContext(), ironSourceAppkey);

        // Registered once at init. Every callback reads rewardVideoAdListener and
        // rewardVideoAdInfo as gameRewardVideoAd last left them.
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                Log.e(TAG, "===onRewardedVideoAdOpened===");
                JSONObject jsonObject = new JSONObject();
                // The ads_type property is copied only when the last ad request supplied event
                // data. Otherwise mj_ad_init is tracked with empty properties.
                if (rewardVideoAdInfo != null && rewardVideoAdInfo.getEventData() != null) {
                    Log.e(TAG, "===onRewardedVideoAdOpened=1==" + rewardVideoAdInfo.getEventData().get("ads_type"));
                    try {
                        jsonObject.put("ads_type", rewardVideoAdInfo.getEventData().get("ads_type"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Type 0 means a plain analytics track of the named event.
                submitTAData(0, "mj_ad_init", jsonObject);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.e(TAG, "===onRewardedVideoAdClosed===");
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVideoAdClose();
                }
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                Log.e(TAG, "===onRewardedVideoAvailabilityChanged===" + available);
                // Only a change to "available" is reported to the game; losing availability is not
                // reported.
                if (available && rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRequestADSuccess();
                }

            }

            @Override
            public void onRewardedVideoAdStarted() {
                Log.e(TAG, "===onRewardedVideoAdStarted===");

            }

            @Override
            public void onRewardedVideoAdEnded() {
                Log.e(TAG, "===onRewardedVideoAdEnded===");
                // The completion is told once, by onRewardedVideoAdRewarded.

            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                Log.e(TAG, "===onRewardedVideoAdRewarded===");
                JSONObject jsonObject = new JSONObject();
                if (rewardVideoAdInfo != null && rewardVideoAdInfo.getEventData() != null) {
                    try {
                        jsonObject.put("ads_type", rewardVideoAdInfo.getEventData().get("ads_type"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // mj_ad_finish is tracked even when no game listener is set.
                submitTAData(0, "mj_ad_finish", jsonObject);

                // The completion callback and the "af_showads" event (data type 6, carrying the
                // ad's event data) are sent only when a game listener was registered.
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVideoAdComplete();
                    submitOtherData(6, "af_showads", rewardVideoAdInfo != null ? rewardVideoAdInfo.getEventData() : null);
                }

            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                Log.e(TAG, "===onRewardedVideoAdShowFailed===" + ironSourceError.getErrorCode() + "==" + ironSourceError.getErrorMessage());

                if (rewardVideoAdListener != null) {
                    // The IronSource error code is passed to the game unchanged. gameRewardVideoAd
                    // uses the same callback with 1000 when no ad is ready.
                    rewardVideoAdListener.onRequestADFail(ironSourceError.getErrorCode());
                }

            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                Log.e(TAG, "===onRewardedVideoAdClicked===");

            }
        });

        // Stores the AppsFlyer device UID in U8SDK. gameEvent also attaches this UID as device_id
        // on each event.
        U8SDK.getInstance().setAfID(AppsFlyerLib.getInstance().getAppsFlyerUID(U8SDK.getInstance().getContext()));
        Log.e(TAG, "==login==" + AppsFlyerLib.getInstance().getAppsFlyerUID(U8SDK.getInstance().getContext()));
        // A non-empty "device_active_time" preference means an earlier launch has already run the
        // first-launch branch below. In that case only the channel is refreshed on the user
        // profile.
        if (MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "device_active_time", "") != null && ((String) MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "device_active_time", "")).length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mj_channel_id", U8SDK.getInstance().getCurrChannel());
                // Type 1 is user_set, which overwrites mj_channel_id with the current channel on
                // every launch.
                submitTAData(1, "", jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e(TAG, "===device_active_time===");
        } else {
            try {
                Log.e(TAG, "===device_active_time===1");
                // The stored value only marks that first launch happened; the real activation time
                // goes to the analytics profile.
                MKSharedPreferencesUtil.setParam(U8SDK.getInstance().getContext(), "device_active_time", "device_active_time");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mj_device_active_time", getTime());
                // Type 2 is user_setOnce, so mj_device_active_time keeps the first value ever
                // recorded.
                submitTAData(2, "", jsonObject);

                JSONObject jsonChannel = new JSONObject();
                jsonChannel.put("mj_channel_id", U8SDK.getInstance().getCurrChannel());
                submitTAData(1, "", jsonChannel);

                // Tracked as a first event, which the analytics SDK reports once per device.
                TDFirstEvent firstEvent = new TDFirstEvent("mj_device_active", new JSONObject());
                taInstance.track(firstEvent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies every launch key from SDKParams into fields. All of them must be present before
     * initSDK() runs, because it reads them without checks.
     */
    private void parseSDKParams(SDKParams data) {
        game_id = data.getString("MK_GAME_ID");
        game_key = data.getString("MK_GAME_KEY");
        game_secret = data.getString("MK_GAME_SECRET");
        TA_APP_ID = data.getString("MK_TA_APP_ID");

        naver_cafe_id = data.getString("NAVER_CAFE_ID");
        naver_app_id = data.getString("NAVER_APP_ID");
        naver_app_key = data.getString("NAVER_APP_KEY");

        TA_SERVER_URL = data.getString("MK_TA_SERVER_URL");
        screenOrientation = data.getInt("MK_SCREEN_ORIENTATION");
        appsflyer = data.getString("MK_APPSFLYER_KEY");
        ironSourceAppkey = data.getString("MK_IRONSOURCE_APPKEY");
        base_url = data.getString("MK_BASE_URL");
    }

    /**
     * Stores the listener in the field that the init-time callbacks read. It also registers a
     * second token listener with the MK SDK that calls this listener directly.
     */
    public void getFirebasePushData(OnFirebasePushListener listener) {
        onFirebasePushListener = listener;
        MKOverseasSDK.getInstance().setOnFirebaseTokenListener(new OnFirebaseTokenListener() {
            @Override
            public void firebaseToken(String firebaseToken) {

                if (listener != null) {
                    listener.firebaseToken(firebaseToken);
                }
            }

            @Override
            public void firebasePushMsg(String msg) {

                if (listener != null) {
                    listener.firebasePushMsg(msg);

                }
            }
        });
    }

    /**
     * Starts the MK login flow. The result arrives through the OnLoginStateListener registered in
     * initSDK.
     */
    public void login() {
        MKOverseasSDK.getInstance().goLogin(U8SDK.getInstance().getContext());
    }

    /**
     * Starts the MK login for the given account string. Results use the same login listener as
     * login().
     */
    public void accountLogin(String account) {
        MKOverseasSDK.getInstance().goDJLogin(U8SDK.getInstance().getContext(), account);
    }

    /**
     * Passes isEnterGame straight to the MK user-center screen.
     */
    public void showAccountCenter(int isEnterGame) {
        Log.e(TAG, "==showAccountCenter==");
        MKOverseasSDK.getInstance().goUserCenterActivity(isEnterGame);
    }

    /**
     * Adapts the MK comment callback to the U8 callback of the same name. A null game listener is
     * accepted and just receives nothing.
     */
    public void openGoogleComment(String commentReason, OnGoogleCommentListener onGoogleCommentListener) {
        MKOverseasSDK.getInstance().goCommentActivity(commentReason, new com.mk.overseas.sdk.api.OnGoogleCommentListener() {
            @Override
            public void googleCommentSuceess() {
                if (onGoogleCommentListener != null) {
                    onGoogleCommentListener.googleCommentSuceess();
                }
            }

            @Override
            public void googleCommentFail() {
                if (onGoogleCommentListener != null) {
                    onGoogleCommentListener.googleCommentFail();
                }
            }
        });
    }

    /**
     * Builds the MK order from PayParams and starts Google Play billing. The outcome comes back
     * through the payment listener registered in initSDK.
     */
    public void pay(PayParams data) {
        Log.e(TAG, "==PAY==");
        MKGoogleOrderInfo orderInfo = new MKGoogleOrderInfo();
        orderInfo.setGame_order_id(data.getOrderID());
        orderInfo.setDesc(data.getProductDesc());
        orderInfo.setServer_id(data.getServerId());
        orderInfo.setRole_name(data.getRoleName());
        // The product ID is lowercased with Locale.ROOT so the mapping does not depend on the
        // device locale; for example "Gem_Pack_01" becomes "gem_pack_01".
        orderInfo.setProduct_id(data.getProductId().toLowerCase(Locale.ROOT));
        orderInfo.setPrice(data.getPrice());
        orderInfo.setExtra(data.getExtension());
        Log.d(TAG, data.getOrderID() + "====" + orderInfo.getExtra());
        // Saved before payGoogle is called, because payDoneCallBack reads this value back as the
        // result message.
        MKSharedPreferencesUtil.setParam(U8SDK.getInstance().getContext(), "data_extension", data.getExtension());
        MKOverseasSDK.getInstance().payGoogle(U8SDK.getInstance().getContext(), orderInfo, data.getSkuType());
    }


    /**
     * The callback is invoked without a null check, so callers must pass a listener. It receives
     * the product list exactly as the MK SDK returns it.
     */
    public void getGoogleProductList(String serverID, GoogleProductListListener googleProductListListener) {
        Log.e(TAG, "==getGoogleProductList==");
        MKOverseasSDK.getInstance().getGoogleProductList(serverID, U8SDK.getInstance().getContext(), new OnGoogleProductListener() {
            @Override
            public void productCallback(String productList) {
                Log.d(TAG, "==getGoogleProductList==" + productList);
                googleProductListListener.onGoogleProductList(productList);
            }
        });
    }

    /**
     * Sends the MK SDK a recovery request whose extra is a JSON object holding serverId and the
     * caller's extra.
     */
    public void recoverySub(String serverID, String extra, RecoverySubListener recoverySubListener) {
        Log.d(TAG, "==recoverySub==" + extra);
        try {
            JSONObject json = new JSONObject();
            json.put("serverId", serverID);
            json.put("extra", extra);
            Log.d(TAG, "====" + json.toString());

            MKGoogleRecoverInfo info = new MKGoogleRecoverInfo();
            info.setExtra(json.toString());
            info.setActivity(U8SDK.getInstance().getContext());
            info.setServerID(serverID);
            MKOverseasSDK.getInstance().payGoogleRecover(U8SDK.getInstance().getContext(), info, new OnGoogleSubsRecoverListener() {
                @Override
                public void OnRestoreCallback(int code) {
                    Log.d(TAG, "==OnRestoreCallback==" + code);
                    // A restore code of 0 reports success and any other code reports failure. The
                    // listener is called without a null check.
                    if (code == 0) {
                        recoverySubListener.onRecoverySubSuccess();
                    } else {
                        recoverySubListener.onRecoverySubFail();
                    }
                }
            });

        } catch (Exception e) {
            // If building the request throws, the error is only printed and recoverySubListener is
            // never called.
            e.printStackTrace();
        }

    }

    /**
     * Handles game progress reports. Every call forwards the event to gameEvent and refreshes the
     * user survey. Data type 3, a role entering the game, and type 2, a role being created, also
     * set account IDs and update analytics profile data.
     */
    public void submitExtraData(UserExtraData data) {

        Log.e(TAG, data.getEventId() + "==" + data.getServerID());

        // A server ID of 0 or less is not passed to the MK SDK, so the MK SDK keeps whatever it
        // had before.
        if (data.getServerID() > 0) {
            MKOverseasSDK.getInstance().setServerID(data.getServerID() + "");
        }
        gameEvent(data.getEventId(), data.getEventData());

        // Called on every report with the role and server. The type 3 branch calls it a second
        // time with the same arguments.
        MKOverseasSDK.getInstance().initUserSurvey(data.getRoleID(), data.getServerID() + "");

        if (data.getDataType() == 3) {

            MKOverseasSDK.getInstance().initUserSurvey(data.getRoleID(), data.getServerID() + "");
            // The analytics account ID and the AppsFlyer customer ID are both "serverID_roleID";
            // for example, server 12 and role "abc" give "12_abc".
            taInstance.login(data.getServerID() + "_" + data.getRoleID());//登录时设置账号id
            AppsFlyerLib.getInstance().setCustomerUserId(data.getServerID() + "_" + data.getRoleID());
            submitTAData(0, "mj_login_role", new JSONObject());

            try {
                JSONObject jsonTime = new JSONObject();
                long current = System.currentTimeMillis();//当前时间毫秒数
                // Local midnight in milliseconds: the local time (the zone's offset now added) is
                // floored to a whole day, then the offset is taken off again. For example, at UTC+9
                // (offset 32,400,000) with current = 93,600,000, the floor gives 86,400,000 and
                // zero becomes 54,000,000, which is 00:00 local time.
                long offset = TimeZone.getDefault().getOffset(current);
                long zero = (current + offset) / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000) - offset;//今天零点零分零秒的毫秒数
                // If no saved map exists, this object is stored as is, so the saved map then also
                // holds a "test" entry next to the role IDs.
                jsonTime.put("test", zero);

                Log.d(TAG, "==jsonTime==" + data.getRoleID());
                // "role_active_time" holds a JSON map from role ID to the local midnight of the
                // last day counted as active for that role.
                if (MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "role_active_time", "") != null && ((String) MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "role_active_time", "")).length() > 0) {
                    jsonTime = new JSONObject((String) MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "role_active_time", ""));
                    Log.d(TAG, "==jsonTime==" + "1");
                    // A role already in the map is counted again only after a new local day
                    // starts. Otherwise it is added to the map and counted at once.
                    if (jsonTime.has(data.getRoleID())) {
                        Log.d(TAG, "==jsonTime2==");

                        Iterator<String> itTime = jsonTime.keys();

                        while (itTime.hasNext()) {

                            String key = itTime.next();

                            if (data.getRoleID().equals(key)) {
                                long saveZero = jsonTime.getLong(key);
                                // Because the saved value is a midnight, this passes once the
                                // clock reaches the next local midnight. For example, with saved
                                // 54,000,000 and current 140,400,000 the gap is 86,400,000, so the
                                // day counts and the role's entry moves to the new midnight.
                                if ((current - saveZero) >= (24 * 60 * 60 * 1000)) {
                                    Log.d(TAG, "==jsonTime3==");
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("mj_activedays", 1);
                                    // Type 3 is user_add, which adds 1 to the mj_activedays
                                    // counter on the profile.
                                    submitTAData(3, "", jsonObject);

                                    jsonTime.put(data.getRoleID(), zero);

                                }
                            }

                        }
                    } else {
                        Log.d(TAG, "==jsonTime4==");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mj_activedays", 1);
                        submitTAData(3, "", jsonObject);

                        jsonTime.put(data.getRoleID(), zero);
                    }
                    // Written back whether or not an entry changed.
                    MKSharedPreferencesUtil.setParam(U8SDK.getInstance().getContext(), "role_active_time", jsonTime.toString());
                } else {
                    Log.d(TAG, "==jsonTime5==");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("mj_activedays", 1);
                    submitTAData(3, "", jsonObject);

                    jsonTime.put(data.getRoleID(), zero);
                    MKSharedPreferencesUtil.setParam(U8SDK.getInstance().getContext(), "role_active_time", jsonTime.toString());
                }


                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mj_last_login", getTime());
                // mj_last_login is overwritten with the local time string, and mj_total_login_num
                // is increased by 1 on every role login.
                submitTAData(1, "", jsonObject);


                JSONObject jsonLoginNum = new JSONObject();
                jsonLoginNum.put("mj_total_login_num", 1);
                submitTAData(3, "", jsonLoginNum);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Role creation: sets the same account IDs as a role login, then writes the role's profile
        // with user_set and tracks mj_create_role.
        if (data.getDataType() == 2) {
            taInstance.login(data.getServerID() + "_" + data.getRoleID());//登录时设置账号id
            AppsFlyerLib.getInstance().setCustomerUserId(data.getServerID() + "_" + data.getRoleID());
            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mj_role_id", data.getRoleID());
                jsonObject.put("mj_role_name", data.getRoleName());
                jsonObject.put("mj_rolename", data.getRoleName());
                // The passport value is whatever is stored under the "displayName" preference, or
                // an empty string if nothing is stored there.
                jsonObject.put("mj_passport", MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "displayName", ""));
                jsonObject.put("mj_server_id", data.getServerID());
                jsonObject.put("mj_location", data.getServerName());
                jsonObject.put("mj_channel_id", U8SDK.getInstance().getCurrChannel());
                // Keep this in step with mj_sollera_version in the super properties set during init.
                jsonObject.put("mj_version_sdk", "1.3.5");
                jsonObject.put("mj_version_game", GUtils.getVersionName());
                jsonObject.put("mj_role_create_time", getTime());
                submitTAData(1, "", jsonObject);

                submitTAData(0, "mj_create_role", new JSONObject());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 提交其他数据
     *
     * @param eventData 事件数据
     */
    private void submitOtherData(int dataType, String eventID, Map<String, Object> eventData) {
        // Wraps an event in a UserExtraData filled with placeholder role and server values ("1"
        // and 1), because only the data type, event ID and event data matter here. It is reported
        // to UDAgent and then passed to gameEvent.
        UserExtraData mcExtraData = new UserExtraData();

        mcExtraData.setDataType(dataType);
        mcExtraData.setMoneyNum(0);
        mcExtraData.setRoleCreateTime(0L);
        mcExtraData.setRoleID("1");
        mcExtraData.setRoleName("1");
        mcExtraData.setRoleLevel("1");
        mcExtraData.setRoleLevelUpTime(1L);
        mcExtraData.setServerID(1);
        mcExtraData.setServerName("1");
        mcExtraData.setEventId(eventID);
        mcExtraData.setEventData(eventData);

        UDAgent.getInstance().submitUserInfo(U8SDK.getInstance().getContext(), mcExtraData);

        gameEvent(mcExtraData.getEventId(), mcExtraData.getEventData());
    }

    /**
     * Sends one event to both AppsFlyer and the MK Firebase event call. A null map is replaced by
     * a new one.
     */
    public void gameEvent(String eventId, Map<String, Object> eventData) {
        Log.e(TAG, "=======gameEvent====" + eventId + "===");
        if (eventData == null) {
            eventData = new HashMap<String, Object>();
        }
        // Writes device_id into the caller's map itself, so a map passed in, such as a reward ad's
        // event data, keeps this entry afterwards.
        eventData.put("device_id", AppsFlyerLib.getInstance().getAppsFlyerUID(U8SDK.getInstance().getContext()));
        AppsFlyerLib.getInstance().logEvent(U8SDK.getInstance().getApplication().getApplicationContext(), eventId, eventData);

        MKOverseasSDK.getInstance().commitFirebaseEvent(eventId, eventData);
    }

    /**
     * Stores the listener and info before checking availability, so the IronSource callbacks
     * registered in initSDK report to this caller.
     */
    public void gameRewardVideoAd(Activity context, RewardVideoAdInfo data, RewardVideoAdListener rewardVideoAdListener) {

        this.rewardVideoAdListener = rewardVideoAdListener;
        this.rewardVideoAdInfo = data;

        Log.e(TAG, "=======gameRewardVideoAd====");
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo();
        } else {
            // When no rewarded video is ready, the game gets code 1000 at once and IronSource is
            // not asked to show anything.
            rewardVideoAdListener.onRequestADFail(1000);
        }

    }


    /**
     * initSDK uses this value both as the analytics identity and as the U8 distinct ID.
     */
    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Opens the MK plugin home screen and tracks an mj_community event whose community name is
     * fixed.
     */
    public void openNaverComment(Activity context) {
        Log.e(TAG, "==openNaverComment==");
        MKOverseasSDK.getInstance().startPlugHome(context);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mj_community_name", "Naver");
            submitTAData(0, "mj_community", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Formats the current moment in the device's default time zone and locale with millisecond
     * precision. The result fills mj_device_active_time, mj_last_login and mj_role_create_time.
     */
    public String getTime() {
        String pattern = "yyyy-MM-dd HH:mm:ss.SSS";
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
        return sDateFormat.format(new Date());
    }

    /**
     * Dispatches by type: 0 tracks eventID, 1 is user_set, 2 is user_setOnce, 3 is user_add, 4
     * sets super properties, and 5 sends eventID through gameEvent without data. Any other type is
     * only logged. jsonObject must be non-null for every type, because the log line calls its
     * toString.
     */
    public void submitTAData(int type, String eventID, JSONObject jsonObject) {
        Log.e(TAG, "eventType: " + type + "=eventID: " + eventID + "=jsonObject: " + jsonObject.toString());
        if (type == 0) {
            taInstance.track(eventID, jsonObject);
        } else if (type == 1) {
            taInstance.user_set(jsonObject);
        } else if (type == 2) {
            taInstance.user_setOnce(jsonObject);
        } else if (type == 3) {
            taInstance.user_add(jsonObject);
        } else if (type == 4) {
            taInstance.setSuperProperties(jsonObject);
        } else if (type == 5) {
            gameEvent(eventID, null);
        }
    }

    /**
     * Asks the MK SDK whether the user survey is open for this role and server, and passes the
     * answer through. A null listener gets nothing.
     */
    public void initUserSurver(String roleID, String serverID, OnInitUserSurverListener onInitUserSurverListener) {
        MKOverseasSDK.getInstance().isUserSurveyOpen(roleID, serverID, new com.mk.overseas.sdk.api.OnInitUserSurverListener() {
            @Override
            public void initUserSurver(Boolean isOpen) {
                if (onInitUserSurverListener != null) {
                    onInitUserSurverListener.initUserSurver(isOpen);
                }
            }
        });
    }

    /**
     * Opens the MK user survey screen on the current U8 activity.
     */
    public void openUserSurveyActivity() {
        MKOverseasSDK.getInstance().getUserSurvey(U8SDK.getInstance().getContext());
    }
}
