/*
 * Singleton front end of an overseas game SDK. initMKOverseasSDK stores the host's activity,
 * parameters and listeners, then after half a second runs activation and a settings request; the
 * reply fills login providers, community links, products and language, and init ends in
 * initSuccess or initFail, sometimes after a privacy screen. Tourist, auto, third-party and bind
 * logins persist uuid, token, names and third_login_type in shared preferences, which later
 * requests read back. Google Play purchases go from server order to billing to server
 * verification, while recovery and product lists drive the same billing-manager field. Screens
 * open as new tasks from the static context.
 */
package com.mk.overseas.sdk;

import com.navercorp.nng.android.sdk.NNGCallbackListener;
import com.navercorp.nng.android.sdk.NNGLink;
import com.mk.overseas.sdk.util.MKConstants;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mk.overseas.sdk.api.OnFirebaseTokenListener;
import com.mk.overseas.sdk.api.OnGoogleCommentListener;
import com.mk.overseas.sdk.api.OnGooglePayDoneListener;
import com.mk.overseas.sdk.api.OnGoogleProductListListener;
import com.mk.overseas.sdk.api.OnGoogleProductListener;
import com.mk.overseas.sdk.api.OnGoogleSubsRecoverListener;
import com.mk.overseas.sdk.api.OnInitListener;
import com.mk.overseas.sdk.api.OnInitUserSurverListener;
import com.mk.overseas.sdk.api.OnLoginStateListener;
import com.mk.overseas.sdk.api.OnRefreshBindAccountUIListener;
import com.mk.overseas.sdk.api.OnRefreshUserCenterUIListener;
import com.mk.overseas.sdk.api.OnSubmitTADataListener;
import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.entity.MKGoogleRecoverInfo;
import com.mk.overseas.sdk.entity.MKOverseaUserInfo;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKActivateMethod;
import com.mk.overseas.sdk.http.api.MKAutoLoginMethod;
import com.mk.overseas.sdk.http.api.MKGooglePayGetOrderMethod;
import com.mk.overseas.sdk.http.api.MKGooglePayOrderVerifyMethod;
import com.mk.overseas.sdk.http.api.MKGooglePayRecoverOrderMethod;
import com.mk.overseas.sdk.http.api.MKInitMethod;
import com.mk.overseas.sdk.http.api.MKPushTokenCommitMethod;
import com.mk.overseas.sdk.http.api.MKThreadBindMethod;
import com.mk.overseas.sdk.http.api.MKThreadLoginMethod;
import com.mk.overseas.sdk.http.api.MKTouristLoginMethod;
import com.mk.overseas.sdk.http.api.MKUserOldSurveyMethod;
import com.mk.overseas.sdk.http.api.MKUserSurveyInitMethod;
import com.mk.overseas.sdk.http.api.MKUserSurveyMethod;
import com.mk.overseas.sdk.ui.MKBindAccountActivity;
import com.mk.overseas.sdk.ui.MKGameCommunityActivity;
import com.mk.overseas.sdk.ui.MKLoginInvalidActivity;
import com.mk.overseas.sdk.ui.MKLoginSuspendActivity;
import com.mk.overseas.sdk.ui.MKPrivacyActivity;
import com.mk.overseas.sdk.ui.MKPrivacyTipActivity;
import com.mk.overseas.sdk.ui.MKRecoverSuccessTipActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountTipActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountTouristTipActivity;
import com.mk.overseas.sdk.ui.MKUserCenterActivity;
import com.mk.overseas.sdk.ui.MKUserCenterLandscapeActivity;
import com.mk.overseas.sdk.ui.MKUserCenterPrivacyActivity;
import com.mk.overseas.sdk.ui.MKUserOldNoSurveyActivity;
import com.mk.overseas.sdk.ui.MKUserOldSurveyActivity;
import com.mk.overseas.sdk.ui.MKUserSurveyActivity;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKMobileUtil;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK管理类
 */
public class MKOverseasSDK implements NNGCallbackListener {

    private Application application;
    /**
     * Static, so it is shared by all callers; initMKOverseasSDK, goLogin and goDJLogin replace it,
     * and every screen launch, preference access and toast below uses whichever activity was
     * stored last.
     */
    private static Activity context;
    /**
     * Host parameters, replaced as a whole by initMKOverseasSDK and returned by getParamsMap;
     * startPlugHome reads the naver cafe ID, app ID and app key entries from it.
     */
    private static HashMap<String, String> paramsMap = new HashMap<>();
    private static String TAG = MKOverseasSDK.class.getSimpleName();
    private OnInitListener onInitListener;
    private OnLoginStateListener onLoginStateListener;
    private OnRefreshUserCenterUIListener onRefreshUserCenterUIListener;
    private OnRefreshBindAccountUIListener onRefreshBindAccountUIListener;
    private OnSubmitTADataListener onSubmitTADataListener;
    /**
     * Compared with MKConstants.SCREEN_PORTRAIT in goUserCenterActivity; any other value opens the
     * landscape user center.
     */
    private int screenOrientation;
    /**
     * Device key, loaded or created by initADID during init; goLogin sends it as the tourist
     * device_id and payGoogle as the account of every server order.
     */
    private String adid;
    /**
     * Filled from the facebook entry of third_login in the settings reply; stays null when no such
     * entry arrives.
     */
    private String facebookAppID;
    private String googleAppID;
    private String user_policy;
    /**
     * Set by payGoogle from the server order reply and sent back in the verification request of
     * initGooglePay; one value at a time, so a newer order replaces the older token.
     */
    private String order_token = "";
    /**
     * Recomputed from the default Locale on each complete settings reply; after that it holds one
     * of ZH, FT, EN, JA or KO.
     */
    private String phoneLanguage = "EN"; //默认英语
    private OnFirebaseTokenListener onFirebaseTokenListener;
    /**
     * optInt value of the google entry's open key; 1 adds google to loginTypeSetting, and a
     * missing key gives 0.
     */
    private int googleOpenState;
    private int facebookOpenState;
    /**
     * Providers whose open flag is 1, in the order the server lists them; the settings parsing
     * only appends, so a second settings reply adds the same providers again.
     */
    private ArrayList<String> loginTypeSetting = new ArrayList<>();
    /**
     * 1 when the last login or bind reply listed Google as bound, else 0; reset and refilled by
     * jxBindThirdData.
     */
    private int bindGoogle = 0;
    /**
     * 2 when the last login or bind reply listed Facebook as bound, else 0 (the value is 2, not
     * 1).
     */
    private int bindFacebook = 0;
    /**
     * Community name to URL for entries with open 1; a repeated name overwrites the URL here but
     * is appended twice to gameCommList.
     */
    private Map<String, String> gameCommMap = new HashMap<>();
    private ArrayList<String> gameCommList = new ArrayList<>();
    /**
     * Overwritten by game_cfg.company_entity on each complete settings reply; optString turns a
     * missing key into an empty string, not this default.
     */
    private String company_entity = "1";
    /**
     * Server time from game_cfg; optLong gives 0 when the key is missing.
     */
    private long current_timestamp;

    /**
     * Creates the single instance on the first call and returns the same one afterwards; no
     * locking is done around the check.
     */
    public static MKOverseasSDK getInstance() {
        if (instance == null) {
            instance = new MKOverseasSDK();
        }
        return instance;
    }

    /**
     * Picks between the Google and Facebook texts and analytics events in goThreadBind and
     * bindAccountFail, so it must match the provider being bound before the request is sent.
     */
    private Boolean isBindGoogleBtn = false;
    /**
     * When true, goThreadLogin treats a third-party login as recovery from the invalid-login
     * screen: it closes every activity, shows the welcome toast and reports loginSuccess, even
     * when the account equals the stored uuid.
     */
    private Boolean isLoginInvaildIn = false;

    public void onSDKCreate() {

        Locale.getDefault().toLanguageTag();

    }

    public void onSDKAttachBaseContext(Context base) {

    }


    public void onSDKConfigurationChanged(Configuration newConfig) {
    }

    public void onSDKTerminate() {


    }

    /**
     * Nothing is returned; init results reach the host later through onInitListener, after
     * activation and the settings request have run.
     */
    public void initMKOverseasSDK(Activity context, HashMap<String, String> paramsMap, int screenOrientation, OnInitListener onInitListener, OnLoginStateListener onLoginStateListener, OnGooglePayDoneListener googlePayDoneListener, OnFirebaseTokenListener onFirebaseTokenListener, OnSubmitTADataListener onSubmitTADataListener) {


        this.context = context;
        this.paramsMap = paramsMap;
        this.onInitListener = onInitListener;
        this.screenOrientation = screenOrientation;
        this.onLoginStateListener = onLoginStateListener;
        this.googlePayDoneListener = googlePayDoneListener;
        this.onFirebaseTokenListener = onFirebaseTokenListener;
        this.onSubmitTADataListener = onSubmitTADataListener;
        // Runs after the context is stored because initADID reads and writes preferences through
        // the static context.
        initADID(context);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // A Handler built without a Looper binds to the calling thread's Looper, so this must be
        // called on a thread that has one, such as the main thread; activate then runs on that
        // thread after 500 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activate();
            }
        }, 500);


    }

    /**
     * The stored uuid picks the path: empty means a tourist login with the device key, otherwise
     * an auto login with the saved uuid and token. On a fresh install uuid is "", so
     * goTouristLogin(activity, adid) runs.
     */
    public void goLogin(Activity activity) {
        this.context = activity;

        String uuid = (String) MKSharedPreferencesUtil.getParam(activity, "uuid", "");
        MKLogger.i(TAG, "uuid=" + uuid);
        if (TextUtils.isEmpty(uuid) || uuid.length() < 1) {

            goTouristLogin(activity, adid);  //跳转游客登录

        } else {

            goAutoLogin(adid);  //跳转自动登录


        }

    }

    /**
     * Same choice as goLogin, but the caller's account replaces adid both as the tourist device_id
     * and as the account goAutoLogin falls back to when it starts a tourist login.
     */
    public void goDJLogin(Activity activity, String account) {
        this.context = activity;

        String uuid = (String) MKSharedPreferencesUtil.getParam(activity, "uuid", "");
        MKLogger.i(TAG, "uuid=" + uuid);
        if (TextUtils.isEmpty(uuid) || uuid.length() < 1) {

            goTouristLogin(activity, account);  //跳转游客登录

        } else {

            goAutoLogin(account);  //跳转自动登录


        }

    }


    /**
     * Reuses the saved adid so the key stays the same across launches; only when nothing is stored
     * is the Android ID read and persisted.
     */
    private void initADID(Activity activity) {
        adid = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "adid", "");
        MKLogger.i(TAG, "adid1:" + adid);
        if (adid == null || adid.length() == 0) {
            MKLogger.i(TAG, "adid:" + adid);
            adid = MKMobileUtil.getAndroidId();
            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "adid", adid);
        }

    }

	/**
	 * The method of activation request
	 *
	 */

    private void activate() {

        MKLogger.i(TAG, "activate");
        // MKSDKActivate persists across launches, so the activation request is sent only until one
        // reply carries error 0; later inits go straight to initSettingParams.
        Boolean isMKSDKActivate = (Boolean) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "MKSDKActivate", false);
        if (isMKSDKActivate == false) {
            MKActivateMethod m = new MKActivateMethod();
            m.post(new MKAsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    // Settings are requested before the reply is parsed, so init continues
                    // whatever activation answered.
                    initSettingParams();
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(content);
                    } catch (JSONException e) {
                        // Settings were already requested above; a malformed answer only leaves
                        // the activation unrecorded.
                    }
                    if (jo != null) {
                        int error = jo.optInt("error");
                        if (error == 0) {

                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "MKSDKActivate", true);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    // A failed activation still continues to the settings request and leaves the
                    // flag false, so the next init sends activation again.
                    initSettingParams();
                }
            });
        } else {
            initSettingParams();
        }
    }

	/**
	 * The method of initialization setting parameters request
	 *
	 */

    private void initSettingParams() {
        // initFail is reported on a non-zero error, on missing data, game_other_cfg or game_cfg,
        // on a JSON error and on network failure; only a complete reply fills the fields and ends
        // in initSuccess or in the privacy screen.
        final MKInitMethod method = new MKInitMethod();
        method.post(new MKAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                MKLogger.i(TAG, "initSettingParams:" + content);
                try {
                    JSONObject jo = new JSONObject(content);

                    if (jo != null) {

                        int error = jo.optInt("error");
                        if (error != 0) {

                            initFail();
                        } else {
                            JSONObject joData = jo.optJSONObject("data");
                            if (joData == null) {
                                initFail();

                            } else {
                                //获取游戏杂其他配置信息
                                JSONObject game_other_cfg = joData.optJSONObject("game_other_cfg");
                                if (game_other_cfg == null) {
                                    initFail();
                                } else {

                                    JSONObject game_cfg = joData.optJSONObject("game_cfg");
                                    if (game_cfg == null) {
                                        initFail();
                                    } else {
                                        // These two fields are written before the product and
                                        // login parsing, so they hold the new values even if a
                                        // later step throws.
                                        company_entity = game_cfg.optString("company_entity");
                                        current_timestamp = game_cfg.optLong("current_timestamp");
                                        JSONArray game_product = joData.optJSONArray("game_product");
                                        // The list is saved only when non-empty, so an empty or
                                        // missing game_product keeps the list from an earlier
                                        // reply; getGoogleProductList reads it back under the key
                                        // SKuList.
                                        if (game_product != null && game_product.length() > 0) {
                                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "SKuList", game_product.toString());
                                        }


                                        // Each entry's provider chooses which app ID and open
                                        // state it sets; other providers are ignored, and a
                                        // repeated provider overwrites the earlier ID and state
                                        // while adding itself to loginTypeSetting again when open.
                                        JSONArray third_login = game_other_cfg.optJSONArray("third_login");
                                        for (int i = 0; third_login != null && i < third_login.length(); i++) {
                                            String loginType = ((JSONObject) third_login.get(i)).optString("provider");
                                            if ("google".equals(loginType)) {
                                                googleAppID = ((JSONObject) third_login.get(i)).optString("appid");


                                                googleOpenState = ((JSONObject) third_login.get(i)).optInt("open");
                                                if (googleOpenState == 1) {
                                                    loginTypeSetting.add(((JSONObject) third_login.get(i)).optString("provider"));
                                                }

                                            } else if ("facebook".equals(loginType)) {
                                                facebookAppID = ((JSONObject) third_login.get(i)).optString("appid");
                                                facebookOpenState = ((JSONObject) third_login.get(i)).optInt("open");
                                                if (facebookOpenState == 1) {
                                                    loginTypeSetting.add(((JSONObject) third_login.get(i)).optString("provider"));
                                                }

                                            }
                                        }


                                        // Only entries with open equal to 1 are kept, as name to
                                        // URL in gameCommMap and as names in gameCommList, in the
                                        // server's order.
                                        JSONArray game_comm = joData.optJSONArray("game_community");
                                        for (int i = 0; game_comm != null && i < game_comm.length(); i++) {
                                            int game_comm_open = ((JSONObject) game_comm.get(i)).optInt("open");
                                            MKLogger.i(TAG, game_comm_open + "");
                                            if (game_comm_open == 1) {
                                                gameCommMap.put(((JSONObject) game_comm.get(i)).optString("name"), ((JSONObject) game_comm.get(i)).optString("url"));
                                                gameCommList.add(((JSONObject) game_comm.get(i)).optString("name"));


                                            }
                                        }

                                        // The base URL is saved to preferences before the language
                                        // suffix is added, so preferences keep the base while the
                                        // user_policy field gets the localized page.
                                        user_policy = game_other_cfg.optString("user_policy");
                                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "user_policy", user_policy);
                                        if (user_policy != null && user_policy.length() > 0) {
                                            // Language rule with the default Locale: zh with
                                            // country CN gives ZH, any other zh gives FT, en, ja
                                            // and ko give their upper-case code, and anything else
                                            // gives EN; for example ja_JP gives JA.
                                            if (Locale.getDefault().getLanguage().equals("zh")) {
                                                if (Locale.getDefault().getCountry().equals("CN")) {
                                                    phoneLanguage = "ZH";
                                                } else {
                                                    // The last five characters are cut and a language
                                                    // page is appended, so a URL ending in policy.html
                                                    // becomes one ending in policy/FT.html.
                                                    user_policy = user_policy.substring(0, user_policy.length() - 5) + "/FT.html";
                                                    phoneLanguage = "FT";
                                                }
                                            } else if (Locale.getDefault().getLanguage().equals("en") || Locale.getDefault().getLanguage().equals("ja") || Locale.getDefault().getLanguage().equals("ko")) {
                                                // Here the page name is the upper-cased language, so
                                                // a ko device turns a URL ending in policy.html into
                                                // one ending in policy/KO.html.
                                                user_policy = user_policy.substring(0, user_policy.length() - 5) + "/" + Locale.getDefault().getLanguage().toUpperCase() + ".html";
                                                phoneLanguage = Locale.getDefault().getLanguage().toUpperCase();
                                            } else {
                                                user_policy = user_policy.substring(0, user_policy.length() - 5) + "/EN.html";
                                                phoneLanguage = "EN";
                                            }

                                        } else {
                                            // With no policy URL only phoneLanguage is set, by the
                                            // same rules as the branch above.
                                            if (Locale.getDefault().getLanguage().equals("zh")) {
                                                if (Locale.getDefault().getCountry().equals("CN")) {
                                                    phoneLanguage = "ZH";
                                                } else {
                                                    phoneLanguage = "FT";
                                                }
                                            } else if (Locale.getDefault().getLanguage().equals("en") || Locale.getDefault().getLanguage().equals("ja") || Locale.getDefault().getLanguage().equals("ko")) {
                                                phoneLanguage = Locale.getDefault().getLanguage().toUpperCase();
                                            } else {
                                                phoneLanguage = "EN";

                                            }
                                        }
                                        // optInt gives 0 for a missing key, which takes the
                                        // no-popup path.
                                        int user_policy_open = game_other_cfg.optInt("user_policy_open");
                                        if (onSubmitTADataListener != null) {
                                            // Sent once the config is parsed and before the
                                            // privacy decision, so it is reported even while the
                                            // user has yet to accept the policy.
                                            onSubmitTADataListener.submitTAUserInfo(5, "sdk_InitSuccess", new JSONObject());
                                        }
                                        if (user_policy_open == 1) {//需要弹出隐私政策
                                            showPrivacyActivity(user_policy);
                                        } else {
                                            // With the popup off the policy counts as accepted and
                                            // is saved; showPrivacyActivity checks this flag, so
                                            // later inits skip the screen even if the server turns
                                            // the popup on.
                                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "UserPolicyActivate", true);
                                            initSuccess();
                                        }


                                    }

                                }


                            }
                        }
                    }
                } catch (JSONException e) {
                    initFail();
                }
            }


            @Override
            public void onFailure(Throwable error) {
                // A network failure reports initFail and shows a toast; nothing here retries.
                initFail();
                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_network_error"))).show();
            }
        });
    }

    /**
     * Parallel data filled by getUserSurvey: index i of userSurveyUrl, userSurveyTime, giftIcon
     * and giftNum describe the same survey, and userSurveyNum is their length.
     */
    private String[] userSurveyUrl;
    private int userSurveyNum;
    private String[] userSurveyTime;
    /**
     * Counterparts filled by getUserOldSurvey, with complete_time instead of countdown and no
     * survey URL.
     */
    private int userOldSurveyNum;
    private String[] userOldSurveyTime;
    private List<String[]> giftIcon = new ArrayList<>();
    private List<String[]> giftNum = new ArrayList<>();
    private List<String[]> giftOldIcon = new ArrayList<>();
    private List<String[]> giftOldNum = new ArrayList<>();

    //问卷调查信息
    public void initUserSurvey(String role_id, String server_id) {
        // Only stores role and server; getUserSurvey, getUserOldSurvey and the user-center survey
        // check send them, so this must come first.
        this.serverID = server_id;
        this.roleID = role_id;

    }

    /**
     * Does nothing unless an earlier survey-open check left userSurveyOpen non-zero. A good reply
     * replaces the stored survey data and opens the survey screen; a parse error, a non-zero error
     * or missing data ends without a screen.
     */
    public void getUserSurvey(Activity context) {
        if (userSurveyOpen != 0) {
            final MKUserSurveyMethod m = new MKUserSurveyMethod();
            m.server_id = serverID;
            m.role_id = roleID;
            m.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
            m.post(new MKLoadingHandler(context) {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    MKLogger.i(TAG, "getUserSurvey:" + content);
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(content);
                    } catch (JSONException e) {
                        return;
                    }
                    if (jo == null) {
                        return;
                    }
                    int error = jo.optInt("error");
                    try {
                        if (error == 0) {
                            JSONObject joData = jo.optJSONObject("data");
                            if (joData == null) {

                            } else {

                                // getJSONArray and getString throw on any missing key; the catch
                                // below swallows it, and the data may be left partly filled while
                                // no screen opens.
                                JSONArray jsonArray = joData.getJSONArray("survey");
                                userSurveyNum = jsonArray.length();
                                userSurveyTime = new String[jsonArray.length()];
                                userSurveyUrl = new String[jsonArray.length()];
                                // Clearing first keeps giftIcon and giftNum the same length as the
                                // new arrays instead of appending to an older reply's entries.
                                giftIcon.clear();
                                giftNum.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject joSurveyData = jsonArray.getJSONObject(i);
                                    userSurveyTime[i] = joSurveyData.getString("countdown");
                                    JSONArray jsonArrayGift = joSurveyData.getJSONArray("gift_content");
                                    userSurveyUrl[i] = joSurveyData.getString("survey_url");
                                    // Within one survey, icon_url[j] and gift_num[j] describe the
                                    // same gift.
                                    String[] icon_url = new String[jsonArrayGift.length()];
                                    String[] gift_num = new String[jsonArrayGift.length()];
                                    for (int j = 0; j < jsonArrayGift.length(); j++) {
                                        JSONObject joSurveyDataGift = jsonArrayGift.getJSONObject(j);
                                        icon_url[j] = joSurveyDataGift.getString("icon_url");
                                        gift_num[j] = joSurveyDataGift.getString("gift_num");

                                    }
                                    // Each survey adds one icon array and one count array, in the
                                    // same order as userSurveyTime and userSurveyUrl.
                                    giftIcon.add(icon_url);
                                    giftNum.add(gift_num);

                                }

                                goUserSurveyActivity();

                            }

                        }
                    } catch (JSONException ee) {

                    }

                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                }
            });

        }

    }

    /**
     * Lists the surveys the current role has completed. A parse error, a non-zero error, an empty
     * array or a missing key opens the no-survey screen; a network failure only shows the toast.
     */
    public void getUserOldSurvey() {
        final MKUserOldSurveyMethod m = new MKUserOldSurveyMethod();
        m.server_id = serverID;
        m.role_id = roleID;
        m.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        m.post(new MKLoadingHandler(context) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "getUserSurvey:" + content);
                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);
                } catch (JSONException e) {
                    goUserOldNoSurveyActivity();
                    return;
                }
                if (jo == null) {
                    goUserOldNoSurveyActivity();
                    return;
                }
                int error = jo.optInt("error");
                try {
                    if (error != 0) {
                        goUserOldNoSurveyActivity();

                    } else {
                        JSONArray jsonArray = jo.getJSONArray("data");
                        userOldSurveyNum = jsonArray.length();
                        // With zero entries the arrays and gift lists keep the previous call's
                        // contents, and only the no-survey screen opens.
                        if (userOldSurveyNum != 0) {
                            userOldSurveyTime = new String[jsonArray.length()];
                            giftOldIcon.clear();
                            giftOldNum.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject joSurveyData = jsonArray.getJSONObject(i);
                                userOldSurveyTime[i] = joSurveyData.getString("complete_time");
                                JSONArray jsonArrayGift = joSurveyData.getJSONArray("gift_content");

                                String[] icon_url = new String[jsonArrayGift.length()];
                                String[] gift_num = new String[jsonArrayGift.length()];
                                for (int j = 0; j < jsonArrayGift.length(); j++) {
                                    JSONObject joSurveyDataGift = jsonArrayGift.getJSONObject(j);
                                    icon_url[j] = joSurveyDataGift.getString("icon_url");
                                    gift_num[j] = joSurveyDataGift.getString("gift_num");

                                }
                                giftOldIcon.add(icon_url);
                                giftOldNum.add(gift_num);

                            }

                            goUserOldSurveyActivity();
                        } else {
                            goUserOldNoSurveyActivity();
                        }

                    }
                } catch (JSONException ee) {
                    goUserOldNoSurveyActivity();

                }

            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_network_error"))).show();
            }
        });

    }

    /**
     * The method of get touristLogin request
     *
     */

    public void goTouristLogin(Activity mContext, String account) {


        // The login-request event is reported before the request is posted, so it appears even
        // when the request fails.
        if (onSubmitTADataListener != null) {
            onSubmitTADataListener.submitTAUserInfo(5, "sdk_LoginRequest", new JSONObject());

        }
        MKTouristLoginMethod method = new MKTouristLoginMethod();
        // goLogin passes adid here and goDJLogin the caller's account.
        method.device_id = account;
        method.post(new MKLoadingHandler(mContext) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                MKLogger.i(TAG, "goTouristLogin=content:" + content);
                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);
                } catch (JSONException e) {
                    loginFail();
                    return;
                }
                if (jo != null) {
                    int error = jo.optInt("error");
                    if (error != 0) {

                        loginFail();
                    } else {
                        JSONObject joData = jo.optJSONObject("data");
                        if (joData == null) {
                            loginFail();
                        } else {

                            // Credentials are stored before the suspend check, so a suspended
                            // account's uuid and token are saved too and the next goLogin takes
                            // the auto-login path.
                            MKSharedPreferencesUtil.setParam(context, "uuid", joData.optString("uuid"));
                            MKSharedPreferencesUtil.setParam(context, "token", joData.optString("token"));
                            MKSharedPreferencesUtil.setParam(context, "showName", joData.optString("showName"));
                            MKSharedPreferencesUtil.setParam(context, "displayName", joData.optString("displayName"));
                            MKSharedPreferencesUtil.setParam(context, "third_login_type", joData.optInt("third_login_type"));
                            int isSuspend = joData.optInt("isSuspend");
                            // A suspended account gets the suspend screen with its time, name,
                            // reason and note; neither loginSuccess nor loginFail is called on
                            // this path.
                            if (isSuspend == 1) {
                                String suspendTime = joData.optString("suspendTime");
                                String suspendAccount = joData.optString("displayName");
                                String suspendReason = joData.optString("suspendReason");
                                String note = joData.optString("note");
                                Intent intent = new Intent();
                                intent.setClass(context, MKLoginSuspendActivity.class);
                                intent.putExtra("suspendTime", suspendTime);
                                intent.putExtra("suspendAccount", suspendAccount);
                                intent.putExtra("suspendReason", suspendReason);
                                intent.putExtra("note", note);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
                                JSONArray thirdBindTypeArray = joData.optJSONArray("bind_third_login_type");
                                // Bind flags are refreshed before loginSuccess, so getBindGoogle
                                // and getBindFacebook already hold this account's values inside
                                // the host's callback.
                                jxBindThirdData(thirdBindTypeArray);
                                Boolean isVisitor = false;
                                // third_login_type 0 marks a visitor; any other value is reported
                                // as not a visitor.
                                if (joData.optInt("third_login_type") == 0) {
                                    isVisitor = true;
                                }
                                loginSuccess(joData.optString("showName"), isVisitor);
                                // isNew 1 adds the register and create-account events after the
                                // login event; getTime is called twice, so the two times may
                                // differ by a millisecond.
                                if (joData.optInt("isNew") == 1) {
                                    if (onSubmitTADataListener != null) {
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("mj_register_time", getTime());
                                            jsonObject.put("mj_first_login", getTime());
                                            onSubmitTADataListener.submitTAUserInfo(1, "", jsonObject);
                                            onSubmitTADataListener.submitTAUserInfo(0, "mj_creat_account", new JSONObject());
                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                        }
                                    }


                                }

                                showWelcome(joData.optString("displayName"));

                            }

                        }

                    }
                } else {
                    loginFail();
                }
            }

            @Override
            public void onFailure(Throwable error) {

                loginFail();
                MKLogger.i(TAG, "onFailure:" + error.toString());
            }
        });


    }

	/**
	 * The method of AutoLogin request
	 *
	 */

    public void goAutoLogin(String account) {

        // Validates the saved uuid and token. A server error sends stored visitors to a new
        // tourist login with account and anyone else to the invalid-login screen; a parse error or
        // missing data goes through showLoginInvalidActivity, which makes the same visitor check.
        MKAutoLoginMethod method = new MKAutoLoginMethod();
        method.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        method.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
        method.post(new MKLoadingHandler(context) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                MKLogger.i(TAG, "goAutoLogin:" + content);
                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);
                } catch (JSONException e) {
                    showLoginInvalidActivity(account);
                    return;
                }
                if (jo != null) {
                    int error = jo.optInt("error");
                    if (error != 0) {
                        // The failed reply has no data, so the type from the previous login
                        // decides; the default 0 treats an unknown type as a visitor.
                        int loginType = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
                        if (loginType == 0) {
                            goTouristLogin(context, account);
                        } else {
                            showLoginInvalidActivity(account);

                        }

                    } else {
                        JSONObject joData = jo.optJSONObject("data");
                        if (joData == null) {
                            showLoginInvalidActivity(account);
                        } else {

                            // Unlike the tourist path, third_login_type is written only after the
                            // suspend check, so a suspended account leaves the previous type in
                            // preferences.
                            MKSharedPreferencesUtil.setParam(context, "uuid", joData.optString("uuid"));
                            MKSharedPreferencesUtil.setParam(context, "token", joData.optString("token"));
                            MKSharedPreferencesUtil.setParam(context, "showName", joData.optString("showName"));
                            MKSharedPreferencesUtil.setParam(context, "displayName", joData.optString("displayName"));
                            int isSuspend = joData.optInt("isSuspend");
                            if (isSuspend == 1) {
                                String suspendTime = joData.optString("suspendTime");
                                String suspendAccount = joData.optString("displayName");
                                String suspendReason = joData.optString("suspendReason");
                                String note = joData.optString("note");
                                Intent intent = new Intent();
                                intent.setClass(context, MKLoginSuspendActivity.class);
                                intent.putExtra("suspendTime", suspendTime);
                                intent.putExtra("suspendAccount", suspendAccount);
                                intent.putExtra("suspendReason", suspendReason);
                                intent.putExtra("note", note);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
                                Boolean isVisitor = false;
                                if (joData.optInt("third_login_type") == 0) {
                                    isVisitor = true;
                                }
                                // loginSuccess reads third_login_type from preferences, so the
                                // new value is stored first and the login method it reports is
                                // this login's.
                                MKSharedPreferencesUtil.setParam(context, "third_login_type", joData.optInt("third_login_type"));
                                loginSuccess(joData.optString("showName"), isVisitor);
                                JSONArray thirdBindTypeArray = joData.optJSONArray("bind_third_login_type");
                                jxBindThirdData(thirdBindTypeArray);
                                showWelcome(joData.optString("displayName"));

                            }
                        }


                    }
                } else {
                    showLoginInvalidActivity(account);
                }


            }

            @Override
            public void onFailure(Throwable error) {
                // A network failure reports loginFail, while a server error retries or opens a
                // screen instead.
                loginFail();
                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_network_error"))).show();

            }
        });

    }

	/**
	 * The method of ThreadLogin request
	 *
	 */

    public void goThreadLogin(final Activity mContext, String open_id, String token, int type) {

        // Logs in with a third-party identity; type is sent as a decimal string, and elsewhere in
        // this class 1 means Google and 2 Facebook. What follows depends on whether the reply's
        // uuid equals the stored one and on isLoginInvaildIn.
        MKThreadLoginMethod method = new MKThreadLoginMethod();
        method.open_id = open_id;
        method.token = token;
        method.type = type + "";
        method.post(new MKLoadingHandler(mContext) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                MKLogger.i(TAG, "==goThreadLogin==" + content);
                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);
                } catch (JSONException e) {

                    // No return here: jo stays null, so the checks below are skipped and
                    // switchLoginFail runs only once.
                    switchLoginFail();
                }
                if (jo != null) {
                    int error = jo.optInt("error");
                    if (error != 0) {
                        switchLoginFail();

                    } else {
                        JSONObject joData = jo.optJSONObject("data");
                        if (joData == null) {
                            switchLoginFail();
                        } else {
                            //与本地账号一致
                            if (((String) MKSharedPreferencesUtil.getParam(context, "uuid", "")).equals(joData.optString("uuid")) && !isLoginInvaildIn) {
                                MKActivityManager.getAppManager().finishActivity();
                                goSwitchAccountTipActivity(0);

                                MKSharedPreferencesUtil.setParam(context, "uuid", joData.optString("uuid"));
                                MKSharedPreferencesUtil.setParam(context, "token", joData.optString("token"));
                                MKSharedPreferencesUtil.setParam(context, "showName", joData.optString("showName"));
                                MKSharedPreferencesUtil.setParam(context, "displayName", joData.optString("displayName"));

                                MKSharedPreferencesUtil.setParam(context, "third_login_type", joData.optInt("third_login_type"));

                                JSONArray thirdBindTypeArray = joData.optJSONArray("bind_third_login_type");
                                jxBindThirdData(thirdBindTypeArray);

                                if (onRefreshUserCenterUIListener != null) {
                                    onRefreshUserCenterUIListener.refreshUI();
                                }

                            } else {

                                // A different account: credentials are written first, so even a
                                // suspended account becomes the stored one.
                                MKSharedPreferencesUtil.setParam(context, "uuid", joData.optString("uuid"));
                                MKSharedPreferencesUtil.setParam(context, "token", joData.optString("token"));
                                MKSharedPreferencesUtil.setParam(context, "showName", joData.optString("showName"));
                                MKSharedPreferencesUtil.setParam(context, "displayName", joData.optString("displayName"));
                                MKSharedPreferencesUtil.setParam(context, "third_login_type", joData.optInt("third_login_type"));
                                int isSuspend = joData.optInt("isSuspend");
                                if (isSuspend == 1) {
                                    String suspendTime = joData.optString("suspendTime");
                                    String suspendAccount = joData.optString("displayName");
                                    String suspendReason = joData.optString("suspendReason");
                                    String note = joData.optString("note");
                                    Intent intent = new Intent();
                                    intent.setClass(context, MKLoginSuspendActivity.class);
                                    intent.putExtra("suspendTime", suspendTime);
                                    intent.putExtra("suspendAccount", suspendAccount);
                                    intent.putExtra("suspendReason", suspendReason);
                                    intent.putExtra("note", note);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } else {
                                    JSONArray thirdBindTypeArray = joData.optJSONArray("bind_third_login_type");
                                    jxBindThirdData(thirdBindTypeArray);
                                    // From the invalid-login screen every activity closes, then
                                    // the welcome toast and loginSuccess follow, both reading the
                                    // type just saved.
                                    if (isLoginInvaildIn) {
                                        MKActivityManager.getAppManager().finishAllActivity();
                                        showWelcome(joData.optString("displayName"));
                                        Boolean isVisitor = false;
                                        if (joData.optInt("third_login_type") == 0) {
                                            isVisitor = true;
                                        }
                                        loginSuccess(joData.optString("showName"), isVisitor);
                                    } else {
                                        // A normal switch: the center is redrawn, its top activity
                                        // closed and switchLoginSuccess reported before the
                                        // new-account check.
                                        if (onRefreshUserCenterUIListener != null) {
                                            onRefreshUserCenterUIListener.refreshUI();
                                        }
                                        MKActivityManager.getAppManager().finishActivity();
                                        switchLoginSuccess(joData.optString("showName"));

                                        // A new account gets tip 1 and the creation events, plus
                                        // bind events with third_identifier when its type is 1 or
                                        // 2; an existing account instead closes every activity and
                                        // shows the welcome toast.
                                        if (joData.optInt("isNew") == 1) {
                                            goSwitchAccountTipActivity(1);
                                            if (onSubmitTADataListener != null) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject();
                                                    jsonObject.put("mj_register_time", getTime());
                                                    jsonObject.put("mj_first_login", getTime());
                                                    onSubmitTADataListener.submitTAUserInfo(1, "", jsonObject);
                                                    onSubmitTADataListener.submitTAUserInfo(0, "mj_creat_account", new JSONObject());


                                                    if (joData.optInt("third_login_type") == 1) {//google
                                                        JSONObject jsonObject2 = new JSONObject();
                                                        jsonObject2.put("mj_bind_Google", joData.optString("third_identifier"));
                                                        onSubmitTADataListener.submitTAUserInfo(2, "", jsonObject2);

                                                        JSONObject jsonObject1 = new JSONObject();
                                                        jsonObject1.put("mj_bind_name", joData.optString("third_identifier"));
                                                        onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", jsonObject1);
                                                    } else if (joData.optInt("third_login_type") == 2) {//facebook
                                                        JSONObject jsonObject2 = new JSONObject();
                                                        jsonObject2.put("mj_bind_Facebook", joData.optString("third_identifier"));
                                                        onSubmitTADataListener.submitTAUserInfo(2, "", jsonObject2);

                                                        JSONObject jsonObject1 = new JSONObject();
                                                        jsonObject1.put("mj_bind_name", joData.optString("third_identifier"));
                                                        onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", jsonObject1);
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();

                                                }
                                            }

                                        } else {
                                            MKActivityManager.getAppManager().finishAllActivity();
                                            showWelcome(joData.optString("displayName"));
                                        }
                                    }


                                }
                            }


                        }


                    }
                }


            }

            @Override
            public void onFailure(Throwable error) {
                // A network failure only logs and shows a toast; switchLoginFail is not called.
                MKLogger.i(TAG, "===" + error.toString());
                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_network_error"))).show();

            }
        });

    }

	/**
	 * The method of binding account request
	 *
	 */

    public void goThreadBind(final Activity mContext, String open_id, String third_token, int type) {

        // Binds a third-party identity to the stored account. On success the reply's credentials
        // replace the stored ones, bind flags and both UI listeners are refreshed, bindSuccess
        // gets the reply's login type, events are sent and a success toast shows.
        MKThreadBindMethod method = new MKThreadBindMethod();
        method.open_id = open_id;
        method.third_token = third_token;
        method.type = type + "";
        method.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        method.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
        method.post(new MKAsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                MKLogger.i(TAG, "goThreadBind:" + content);
                try {
                    JSONObject jo = new JSONObject(content);

                    if (jo != null) {
                        int error = jo.optInt("error");
                        if (error != 0) {

                            // Error 11 shows an already-bound text chosen by isBindGoogleBtn, not
                            // by the type sent; any other error shows the bind-failure toast.
                            if (jo.optInt("error") == 11) { //已绑定
                                if (isBindGoogleBtn) {  //已绑定谷歌
                                    mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_binded_google"))
                                    ).show();
                                } else {   //已绑定FB

                                    mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_binded_facebook"))
                                    ).show();
                                }
                            } else {//验证不通过
                                bindAccountFail();

                            }

                        } else {
                            JSONObject joData = jo.optJSONObject("data");
                            if (joData == null) {
                                bindAccountFail();
                            } else {

                                MKSharedPreferencesUtil.setParam(context, "uuid", joData.optString("uuid"));
                                MKSharedPreferencesUtil.setParam(context, "token", joData.optString("token"));
                                MKSharedPreferencesUtil.setParam(context, "showName", joData.optString("showName"));
                                MKSharedPreferencesUtil.setParam(context, "displayName", joData.optString("displayName"));
                                MKSharedPreferencesUtil.setParam(context, "third_login_type", joData.optInt("third_login_type"));

                                JSONArray thirdBindTypeArray = joData.optJSONArray("bind_third_login_type");
                                jxBindThirdData(thirdBindTypeArray);
                                if (onRefreshUserCenterUIListener != null) {
                                    onRefreshUserCenterUIListener.refreshUI();
                                }
                                if (onRefreshBindAccountUIListener != null) {
                                    onRefreshBindAccountUIListener.refreshUI();
                                }
                                if (onLoginStateListener != null) {

                                    onLoginStateListener.bindSuccess(joData.optInt("third_login_type"));

                                }
                                if (onSubmitTADataListener != null) {
                                    // These events are also named by isBindGoogleBtn rather than
                                    // by the reply's third_login_type.
                                    if (isBindGoogleBtn) {//google
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("mj_bind_Google", joData.optString("third_identifier"));
                                        onSubmitTADataListener.submitTAUserInfo(2, "", jsonObject);

                                        JSONObject jsonObject1 = new JSONObject();
                                        jsonObject1.put("mj_bind_name", joData.optString("third_identifier"));

                                        onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", jsonObject1);
                                    } else {//facebook
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("mj_bind_Facebook", joData.optString("third_identifier"));
                                        onSubmitTADataListener.submitTAUserInfo(2, "", jsonObject);

                                        JSONObject jsonObject1 = new JSONObject();
                                        jsonObject1.put("mj_bind_name", joData.optString("third_identifier"));
                                        onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", jsonObject1);
                                    }
                                }

                                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_success"))
                                ).show();

                            }

                        }
                    }
                } catch (JSONException e) {
                    // A parse error or a failing put reports the bind failure; a network failure
                    // only shows the network toast.
                    bindAccountFail();
                }


            }

            @Override
            public void onFailure(Throwable error) {

                MKLogger.i(TAG, "goThreadBind:onFailure");
                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_network_error"))).show();

            }
        });

    }

	/**
	 * The method of show UserPolicy activity
	 *
	 */

    public void showPrivacyActivity(String pri_url) {
        // Once UserPolicyActivate is saved, init completes at once with no screen. Otherwise the
        // popup events are sent and the privacy screen opens with the URL; initSuccess is not
        // called on that path.
        Boolean isUserPolicyActivate = (Boolean) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "UserPolicyActivate", false);
        if (isUserPolicyActivate) {

            initSuccess();
        } else {
            if (onSubmitTADataListener != null) {
                onSubmitTADataListener.submitTAUserInfo(0, "mj_agreement_popup", new JSONObject());
                onSubmitTADataListener.submitTAUserInfo(5, "sdk_ShowPrivacyDialog", new JSONObject());

            }
            Intent intent = new Intent();
            intent.setClass(MKOverseasSDK.context, MKPrivacyActivity.class);
            intent.putExtra("pri_url", pri_url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MKOverseasSDK.context.startActivity(intent);
        }
    }

    public void showPrivacyTipActivity() {
        Intent intent = new Intent();
        intent.setClass(MKOverseasSDK.context, MKPrivacyTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MKOverseasSDK.context.startActivity(intent);
    }

	/**
	 * The method of show loginInvalid activity
	 *
	 */

    public void showLoginInvalidActivity(String account) {
        // Visitors, stored type 0 and also the default, are logged in again as tourists with
        // account instead of seeing a screen; only third-party accounts get the invalid-login
        // screen.
        int loginType = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
        if (loginType == 0) {

            goTouristLogin(context, account);

        } else {
            Intent intent = new Intent();
            intent.setClass(MKOverseasSDK.context, MKLoginInvalidActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MKOverseasSDK.context.startActivity(intent);
        }

    }

    public void goBindAccountActivity() {

        Intent intent = new Intent();
        intent.setClass(MKOverseasSDK.context, MKBindAccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MKOverseasSDK.context.startActivity(intent);
    }

    public void goSwitchAccountActivity() {

        Intent intent = new Intent();
        intent.setClass(MKOverseasSDK.context, MKSwitchAccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MKOverseasSDK.context.startActivity(intent);
    }

    /**
     * Reaches the tip screen as an extra: goThreadLogin passes 0 when the stored account logs in
     * again and 1 for a newly created one.
     */
    public void goSwitchAccountTipActivity(int switch_account_tip) {

        Intent intent = new Intent();
        intent.setClass(MKOverseasSDK.context, MKSwitchAccountTipActivity.class);
        intent.putExtra("switch_account_tip", switch_account_tip);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MKOverseasSDK.context.startActivity(intent);

    }

    public void goSwitchAccountTouristTipActivity() {

        Intent intent = new Intent();
        intent.setClass(MKOverseasSDK.context, MKSwitchAccountTouristTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MKOverseasSDK.context.startActivity(intent);

    }

	/**
	 * The method of show usercenter activity
	 *
	 */

    public void goUserCenterActivity() {
        // With no stored uuid nothing opens, so the center needs a finished login; the orientation
        // given at init picks the portrait or landscape screen.
        if (((String) MKSharedPreferencesUtil.getParam(context, "uuid", "")) != null && ((String) MKSharedPreferencesUtil.getParam(context, "uuid", "")).length() > 0) {
            if (getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                Intent intent = new Intent();
                intent.setClass(MKOverseasSDK.context, MKUserCenterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MKOverseasSDK.context.startActivity(intent);

            } else {

                Intent intent = new Intent();
                intent.setClass(MKOverseasSDK.context, MKUserCenterLandscapeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MKOverseasSDK.context.startActivity(intent);
            }

        }

    }

    /**
     * Last value given to goUserCenterActivity(int); 0 asks whether the survey is open before the
     * center opens.
     */
    private int isEnterGame = 0;

    public void goUserCenterActivity(int isEnterGame) {
        this.isEnterGame = isEnterGame;
        // For 0 the center opens only after the survey check answers, whatever it answers; other
        // values open it at once with the survey flag from an earlier check.
        if (isEnterGame == 0) {
            MKUserSurveyInitMethod m = new MKUserSurveyInitMethod();
            m.role_id = roleID;
            m.server_id = serverID;
            m.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
            m.post(new MKAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    MKLogger.i(TAG, "initUserSurvey:" + content);
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(content);
                    } catch (JSONException e) {
                        goUserCenterActivity();
                        return;
                    }
                    if (jo == null) {
                        goUserCenterActivity();
                        return;
                    }
                    int error = jo.optInt("error");
                    if (error != 0) {
                        userSurveyOpen = 0;
                        goUserCenterActivity();
                    } else {
                        JSONObject joData = jo.optJSONObject("data");
                        if (joData == null) {
                            userSurveyOpen = 0;
                            goUserCenterActivity();
                        } else {
                            // is_open is kept as sent; getUserSurvey acts on any non-zero value.
                            userSurveyOpen = joData.optInt("is_open");//0-关 1-开
                            goUserCenterActivity();
                        }

                    }

                }

                @Override
                public void onFailure(Throwable error) {
                    MKLogger.i(TAG, error.toString());
                    super.onFailure(error);
                    // As on a server error, the center opens; the survey flag stays as it was.
                    mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_network_error"))).show();
                    goUserCenterActivity();
                }
            });

        } else {
            goUserCenterActivity();
        }


    }

    /**
     * Stores role and server like initUserSurvey, then asks if the survey is open. The listener
     * gets true only for is_open 1, and false on a parse error, server error, missing data, any
     * other value or network failure; each reply calls it once.
     */
    public void isUserSurveyOpen(String roleID, String serverID, OnInitUserSurverListener onInitUserSurverListener) {
        this.serverID = serverID;
        this.roleID = roleID;
        MKUserSurveyInitMethod m = new MKUserSurveyInitMethod();
        m.role_id = roleID;
        m.server_id = serverID;
        m.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        m.post(new MKAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);

                } catch (JSONException e) {
                    if (onInitUserSurverListener != null) {
                        onInitUserSurverListener.initUserSurver(false);

                    }

                }
                if (jo != null) {

                    int error = jo.optInt("error");
                    if (error != 0) {
                        if (onInitUserSurverListener != null) {
                            onInitUserSurverListener.initUserSurver(false);

                        }

                    } else {
                        JSONObject joData = jo.optJSONObject("data");
                        if (joData == null) {
                            if (onInitUserSurverListener != null) {
                                onInitUserSurverListener.initUserSurver(false);

                            }
                        } else {
                            // userSurveyOpen changes even when the answer is false, so a later
                            // getUserSurvey follows this reply.
                            userSurveyOpen = joData.optInt("is_open");
                            if (userSurveyOpen == 1) {
                                if (onInitUserSurverListener != null) {
                                    onInitUserSurverListener.initUserSurver(true);

                                }

                            } else {
                                if (onInitUserSurverListener != null) {
                                    onInitUserSurverListener.initUserSurver(false);

                                }

                            }


                        }

                    }

                }
            }

            @Override
            public void onFailure(Throwable error) {
                MKLogger.i(TAG, error.toString());
                super.onFailure(error);
                if (onInitUserSurverListener != null) {
                    onInitUserSurverListener.initUserSurver(false);

                }
            }
        });


    }

    public void goUserCenterPrivacyActivity() {
        if (onSubmitTADataListener != null) {
            // The agreement-entry event is reported before the policy screen opens from the user
            // center.
            onSubmitTADataListener.submitTAUserInfo(0, "mj_agreement_entry", new JSONObject());

        }
        Intent intent = new Intent();
        intent.setClass(MKOverseasSDK.context, MKUserCenterPrivacyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MKOverseasSDK.context.startActivity(intent);
    }

    public void goUserCenterGameActivity() {
        Intent intent = new Intent();
        intent.setClass(MKOverseasSDK.context, MKGameCommunityActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MKOverseasSDK.context.startActivity(intent);
    }

    public void goUserSurveyActivity() {

        Intent intent = new Intent();
        intent.setClass(MKOverseasSDK.context, MKUserSurveyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MKOverseasSDK.context.startActivity(intent);


    }

    public void goUserOldNoSurveyActivity() {
        Intent intent = new Intent();
        intent.setClass(MKOverseasSDK.context, MKUserOldNoSurveyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MKOverseasSDK.context.startActivity(intent);
    }

    public void goUserOldSurveyActivity() {
        Intent intent = new Intent();
        intent.setClass(MKOverseasSDK.context, MKUserOldSurveyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MKOverseasSDK.context.startActivity(intent);
    }

    /**
     * Opens the landscape center directly, without the uuid check or orientation choice of
     * goUserCenterActivity.
     */
    public void goUserCenter1Activity() {
        Intent intent = new Intent();
        intent.setClass(MKOverseasSDK.context, MKUserCenterLandscapeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MKOverseasSDK.context.startActivity(intent);
    }

    /**
     * Hands url to an app that handles ACTION_VIEW; the new-task flag lets a context that is not
     * an activity start it, and startActivity throws ActivityNotFoundException when no app handles
     * the URL.
     */
    public void openBrowser(final Context context, String url) {
        MKLogger.i(TAG, url);
        Intent intent = new Intent();

        intent.setAction("android.intent.action.VIEW");

        Uri content_url = Uri.parse(url);

        intent.setData(content_url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @SuppressLint("WrongConstant")
    public void showWelcome(String displayName) {
        // The prefix comes from the stored login type: 1 gives GOGL, 2 gives FCBK and anything
        // else the default label, so the type must be stored before this call; a Google account
        // named A shows the welcome text then GOGL:A.
        final int loginType = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
        String showLoginType = "MVFN";
        if (loginType == 1) {
            showLoginType = "GOGL";
        } else if (loginType == 2) {
            showLoginType = "FCBK";
        }

        // An empty or null name shows nothing.
        if (!TextUtils.isEmpty(displayName)) {
            // Layout, view ID and text are looked up by name at run time through MKResourceUtil,
            // so mk_welcome_tips, mk_tips_tv and mk_welcome must exist in the app's resources.
            View layout = LayoutInflater.from(context.getApplication().getApplicationContext()).inflate(MKResourceUtil.getLayout(context.getApplication(), "mk_welcome_tips"), null);
            final TextView text = (TextView) layout.findViewById(MKResourceUtil.getId(context.getApplication(), "mk_tips_tv"));
            text.setText(context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_welcome")) + showLoginType + ":" + displayName);
            text.setTextSize(14);
            layout.setPadding(10, 25, 10, 25);
            Toast toast = new Toast(context.getApplication().getApplicationContext());

            toast.setDuration(2000);
            toast.setView(layout);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 30);
            toast.show();
        }
    }

    @SuppressLint("WrongConstant")
    public Toast mkToast(Context context, String toastText) {
        // Builds but does not show a centred toast of white text on the mk_toast_shape drawable;
        // every caller calls show() on the result.
        Toast toast = new Toast(context);
        toast.setDuration(2000);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout llToast = new LinearLayout(context);
        TextView tvToast = new TextView(context);
        tvToast.setText(toastText);
        tvToast.setTextColor(Color.WHITE);
        tvToast.setTextSize(14);
        tvToast.setPadding(32, 22, 32, 22);
        tvToast.setGravity(Gravity.CENTER);
        llToast.addView(tvToast);
        llToast.setBackgroundResource(MKResourceUtil.getDrawable("mk_toast_shape"));
        toast.setView(llToast);
        return toast;
    }

    /**
     * Filled by initComment after each login; goCommentActivity uses both, so a review can only be
     * launched after a login.
     */
    private ReviewManager manager;
    private ReviewInfo reviewInfo;

	/**
	 * The method of  comment request
	 *
	 */

    public void initComment() {
        MKLogger.i(TAG, "===initComment===");
        // The review info is requested ahead of time and arrives asynchronously; it is kept only
        // on success, so a failed request leaves any earlier reviewInfo in place.
        manager = ReviewManagerFactory.create(context);
        final Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                MKLogger.i(TAG, "===onComplete===" + task.isSuccessful());

                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                }


            }
        });

    }

    /**
     * Reports the comment event with its reason, then launches the review flow with the saved
     * manager and reviewInfo. The listener gets googleCommentSuceess when the flow task succeeds
     * and googleCommentFail otherwise; a null listener gets nothing.
     */
    public void goCommentActivity(String comment_reason, OnGoogleCommentListener onGoogleCommentListener) {
        MKLogger.i(TAG, "===goCommentActivity===");

        if (onSubmitTADataListener != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mj_comment_reason", comment_reason);
                onSubmitTADataListener.submitTAUserInfo(0, "mj_comment", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        Task<Void> flow = manager.launchReviewFlow(context, reviewInfo);
        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                MKLogger.i(TAG, "===goCommentActivity=onComplete===" + task.isSuccessful());
                if (task.isSuccessful() && onGoogleCommentListener != null) {
                    onGoogleCommentListener.googleCommentSuceess();
                } else if (onGoogleCommentListener != null) {
                    onGoogleCommentListener.googleCommentFail();
                    //失败
                }


            }
        });
    }


	/**
	 * The method of get push token  request
	 *
	 */

    private void initFirebaseMsg() {
        // Runs after every login. Nothing is uploaded or reported unless onFirebaseTokenListener
        // is set; then the token is posted with the stored uuid and token and handed to that
        // listener.
        MKLogger.i(TAG, "==initFirebaseMsg==");
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull com.google.android.gms.tasks.Task<String> task) {
                        if (!task.isSuccessful()) {
                            MKLogger.i(TAG, "==initFirebaseMsg==onComplete==");
                            return;
                        }
                        if (onFirebaseTokenListener != null) {
                            MKLogger.i(TAG, "==token==" + task.getResult());
                            final MKPushTokenCommitMethod m = new MKPushTokenCommitMethod();
                            m.uuid = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "uuid", "");
                            m.token = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "token", "");
                            m.deviceToken = task.getResult();
                            // The handler overrides nothing, so the upload's success or failure is
                            // ignored.
                            m.post(new MKAsyncHttpResponseHandler() {

                            });


                            onFirebaseTokenListener.firebaseToken(task.getResult());
                        }

                    }
                });


    }


	/**
	 * The method of  firebase  request
	 *
	 */

    public void commitFirebaseEvent(String eventID, Map<String, Object> eventData) {
        // eventData must be non-null because it is logged first, and each value must be non-null
        // because toString is called on it.
        MKLogger.i(TAG, "commitFirebaseEvent==" + eventID + "==" + eventData.toString());
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        Iterator<Map.Entry<String, Object>> iterator = eventData.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            // Every value goes into the Bundle as a string, so a number reaches Firebase Analytics
            // as text; for example 3 becomes "3".
            bundle.putString(entry.getKey(), entry.getValue().toString());
        }

        mFirebaseAnalytics.logEvent(eventID, bundle);


    }

    /**
     * Shared by payment, recovery and product queries; each initGoogle method replaces it, and
     * their setup callbacks read this field, so they act on the manager created last.
     */
    private GoogleBillingManager googlePay = null;

	/**
	 * The method of pay google  request
	 *
	 */

    public void payGoogle(final Context activity, final MKGoogleOrderInfo mkGoogleOrderInfo, final String SkuType) {
        // A second tap inside the window MKCommonUtil judges is dropped with no callback.
        // Otherwise the SKU type is saved for getGoogleProductList, a server order is created for
        // adid, and billing starts for the product under the returned order ID.
        if (MKCommonUtil.isFastDoublePayClick()) {

        } else {
            MKSharedPreferencesUtil.setParam(context, "SkuType", SkuType);
            final MKGooglePayGetOrderMethod m = new MKGooglePayGetOrderMethod();
            m.account = adid;
            m.postGoogleOrder(mkGoogleOrderInfo, new MKAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    MKLogger.i(TAG, "==payGoogle==" + content);
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Errors report status 3 with the googleOrderInfo field, which
                    // setGoogleOrderInfo sets, not with the order passed in; a reply that does not
                    // parse reports nothing.
                    if (jo != null) {
                        int error = jo.optInt("error");
                        if (error != 0) {
                            googlePayDoneListener.payDoneCallBack(3, googleOrderInfo);

                        } else {
                            JSONObject joData = jo.optJSONObject("data");
                            if (joData == null) {
                                googlePayDoneListener.payDoneCallBack(3, googleOrderInfo);
                            } else {
                                String pay_channel_order_id = joData.optString("order_id");
                                order_token = joData.optString("order_token");

                                // The token, channel order ID and isBudan true stay in preferences
                                // after a restart, since they are written before billing starts.
                                MKSharedPreferencesUtil.setParam(context, "order_token", order_token);
                                MKSharedPreferencesUtil.setParam(context, "pay_channel_order_id", pay_channel_order_id);
                                MKSharedPreferencesUtil.setParam(context, "isBudan", true);
                                if (onSubmitTADataListener != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("mj_product_id", mkGoogleOrderInfo.getProduct_id());
                                        jsonObject.put("mj_receipt_id", pay_channel_order_id);
                                        jsonObject.put("mj_num", mkGoogleOrderInfo.getPrice());
                                        jsonObject.put("mj_u8_order_id", mkGoogleOrderInfo.getGame_order_id());

                                        onSubmitTADataListener.submitTAUserInfo(0, "mj_order_init", jsonObject);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                initGooglePay(activity, SkuType, mkGoogleOrderInfo.getProduct_id(), pay_channel_order_id);

                            }
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    MKLogger.i(TAG, error.toString());
                    if (googlePayDoneListener != null) {
                        googlePayDoneListener.payDoneCallBack(3, googleOrderInfo);

                    }
                }
            });

        }
    }

	/**
	 * The method of recover google order  request
	 *
	 */

    private OnGoogleSubsRecoverListener recoverDoneListener;

    /**
     * The listener is stored before the double-tap check, so even a dropped tap replaces it;
     * recovery always uses the subs type, whatever SKU type was saved.
     */
    public void payGoogleRecover(final Context activity, final MKGoogleRecoverInfo recoverInfo, OnGoogleSubsRecoverListener recoverDoneListener) {
        this.recoverDoneListener = recoverDoneListener;
        if (MKCommonUtil.isFastDoubleRecoverClick()) {

        } else {
            initGoogleRecover(activity, "subs", recoverInfo);
        }
    }

    /**
     * Creates a manager with no purchase listener; getGoogleProductList calls this once per SDK
     * instance.
     */
    public void initGoogleProductList(final Context activity, final String SkuType) {
        googlePay = new GoogleBillingManager((Activity) activity, SkuType);
    }

	/**
	 * The method of get order product list request
	 *
	 */

    private boolean isFirst = true;

    /**
     * Splits the saved products by product_type, 1 to inapp and 3 to subs, others dropped, queries
     * inapp details then subs details, and passes all results to listener as one JSON array
     * string. An empty or non-JSON saved list returns before any query, and listener is never
     * called.
     */
    public void getGoogleProductList(String server_id, final Context activity, final OnGoogleProductListener listener) {
        serverID = server_id;
        String goods_details = (String) MKSharedPreferencesUtil.getParam(activity, "SKuList", "");
        MKLogger.i(TAG, "订单列表" + goods_details);
        if (isFirst) {
            isFirst = false;
            MKLogger.i(TAG, "补单列表");

            initGoogleProductList(activity, (String) MKSharedPreferencesUtil.getParam(activity, "SkuType", "inapp"));

        }
        JSONArray jo = null;


        try {
            jo = new JSONArray(goods_details);
        } catch (Exception e) {


            return;
        }
        try {
            final ArrayList<String> product_inapp = new ArrayList<>();
            final ArrayList<String> product_subs = new ArrayList<>();
            final ArrayList<HashMap<String, String>> allProducts = new ArrayList<>();
            if (jo != null) {
                for (int i = 0; i < jo.length(); i++) {
                    JSONObject product = jo.getJSONObject(i);
                    if ("1".equals(product.optString("product_type"))) {

                        product_inapp.add(product.optString("product_id"));
                    } else if ("3".equals(product.optString("product_type"))) {
                        product_subs.add(product.optString("product_id"));
                    }
                }

                initGoogleProduct(activity, "inapp", product_inapp, new OnGoogleProductListListener() {
                    @Override
                    public void OnProductListCallback(ArrayList list) {
                        allProducts.addAll(list);
                        // The subs query starts inside the inapp callback, so the two never share
                        // googlePay at once and inapp entries come first in the combined array.
                        initGoogleProduct(activity, "subs", product_subs, new OnGoogleProductListListener() {
                            @Override
                            public void OnProductListCallback(ArrayList list) {
                                allProducts.addAll(list);

                                JSONArray js = new JSONArray(allProducts);

                                listener.productCallback(js.toString());

                            }
                        });

                    }
                });

            }
        } catch (Exception e) {

        }
    }

    /**
     * Buys product_id under the channel order ID once setup finishes. Cancel reports 2 and failure
     * 3 with getGoogleOrderInfo; a finished purchase is verified by the server with order_token,
     * the stored uuid and token, and the account field as user name.
     */
    private void initGooglePay(final Context activity, final String SkuType, final String product_id, final String pay_channel_order_id) {
        googlePay = new GoogleBillingManager((Activity) activity, SkuType, new GoogleBillingManager.OnGooglePurchaseFinishListener() {
            @Override
            public void onBillingClientSetupFinished() {
                googlePay.pay(product_id, pay_channel_order_id);
            }

            @Override
            public void onBillingPurchaseCanel() {
                googlePayDoneListener.payDoneCallBack(2, getGoogleOrderInfo());
            }

            @Override
            public void onBillingPurchaseFailed() {
                googlePayDoneListener.payDoneCallBack(3, getGoogleOrderInfo());
            }


            @Override
            public void onGooglePurchaseFinish(int response, final String pay_channel_order_id, final String transaction_id, final String receipt_data, final String receipt_signature, final long pay_time) {
                final MKGooglePayOrderVerifyMethod m = new MKGooglePayOrderVerifyMethod();
                m.receipt_data = receipt_data;
                m.order_token = order_token;
                m.uuid = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "uuid", "");

                m.token = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "token", "");
                m.order_id = pay_channel_order_id;
                m.pay_time = pay_time + "";

                // The purchase code is mapped for the server: 0 becomes status "1", 1 becomes "0",
                // and any other code passes unchanged, so 7 is sent as "7".
                if (response == 0) {
                    m.status = 1 + "";
                } else if (response == 1) {
                    m.status = 0 + "";
                } else {
                    m.status = response + "";
                }

                m.user_name = account;
                m.receipt_signature = receipt_signature;
                m.postOrder(new MKAsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        JSONObject jo = null;
                        try {
                            jo = new JSONObject(content);
                            MKLogger.i(TAG, "==" + jo.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A reply that does not parse leaves jo null, and no pay callback is sent.
                        if (jo != null) {
                            int error = jo.optInt("error");

                            if (error != 0) {
                                // The listener gets 1 after server verification succeeds, 3 on a
                                // server error, a failed purchase or when the order request fails,
                                // and 2 on cancel.
                                googlePayDoneListener.payDoneCallBack(3, getGoogleOrderInfo());

                            } else {

                                googlePayDoneListener.payDoneCallBack(1, getGoogleOrderInfo());
                            }


                        }

                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);

                        if (googlePayDoneListener != null) {
                            googlePayDoneListener.payDoneCallBack(3, getGoogleOrderInfo());

                        }
                    }
                });

            }
        });

    }

    /**
     * After setup, the purchase history for SkuType is queried and the receipt found is posted to
     * the server; the recover listener gets the server's error code, 0 also opening the success
     * tip, or 10001 when the report fails. The purchase callbacks do nothing.
     */
    private void initGoogleRecover(final Context activity, String SkuType, final MKGoogleRecoverInfo recoverInfo) {

        googlePay = new GoogleBillingManager((Activity) activity, SkuType, new GoogleBillingManager.OnGooglePurchaseFinishListener() {
            @Override
            public void onBillingClientSetupFinished() {
                MKLogger.i(TAG, "订阅恢复");

                googlePay.queryPurchaseHistoryAsync(SkuType, new GoogleBillingManager.OnGooglePayOrderRecoverListener() {
                    @Override
                    public void onRecoverFinished(String receipt_data, final String receipt_signature) {
                        MKLogger.i(TAG, "receipt_data=" + receipt_data);
                        final MKGooglePayRecoverOrderMethod m = new MKGooglePayRecoverOrderMethod();
                        m.receipt_data = receipt_data;

                        m.uuid = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "uuid", "");

                        m.token = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "token", "");
                        m.postGoogleRecoverOrder(recoverInfo, new MKAsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(String content) {
                                super.onSuccess(content);
                                JSONObject jo = null;
                                try {
                                    jo = new JSONObject(content);
                                    MKLogger.i(TAG, "==" + jo.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (jo != null) {

                                    // A reply that does not parse leaves jo null, so the listener
                                    // is not called; otherwise the server's raw error code is
                                    // forwarded.
                                    recoverDoneListener.OnRestoreCallback(jo.optInt("error"));
                                }
                                if (jo != null && jo.optInt("error") == 0) {
                                    Intent intent = new Intent();
                                    intent.setClass(MKOverseasSDK.context, MKRecoverSuccessTipActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    MKOverseasSDK.context.startActivity(intent);

                                }

                            }

                            @Override
                            public void onFailure(Throwable error) {
                                super.onFailure(error);
                                MKLogger.i(TAG, "上报失败");
                                recoverDoneListener.OnRestoreCallback(10001);
                            }
                        });

                    }

                    @Override
                    public void onRecoverNone() {
                        // Nothing was reported, which counts as a failed report.
                        recoverDoneListener.OnRestoreCallback(10001);
                    }
                });


            }

            @Override
            public void onBillingPurchaseCanel() {

            }

            @Override
            public void onBillingPurchaseFailed() {


            }


            @Override
            public void onGooglePurchaseFinish(int response, final String pay_channel_order_id, final String transaction_id, final String receipt_data, final String receipt_signature, final long pay_time) {


            }
        });

    }

    /**
     * Queries details for list under SkuType once setup finishes and hands the list from the
     * manager to listenter; the purchase callbacks are empty because nothing is bought.
     */
    public void initGoogleProduct(final Context activity, String SkuType, final ArrayList list, final OnGoogleProductListListener listenter) {

        googlePay = new GoogleBillingManager((Activity) activity, SkuType, new GoogleBillingManager.OnGooglePurchaseFinishListener() {
            @Override
            public void onBillingClientSetupFinished() {

                googlePay.querySkuDetailsAsync(SkuType, list, new GoogleBillingManager.onGoogleProductsListener() {
                    @Override
                    public void onProductList(ArrayList list) {
                        listenter.OnProductListCallback(list);
                    }
                });

            }

            @Override
            public void onBillingPurchaseCanel() {

            }

            @Override
            public void onBillingPurchaseFailed() {


            }


            @Override
            public void onGooglePurchaseFinish(int response, final String pay_channel_order_id, final String transaction_id, final String receipt_data, final String receipt_signature, final long pay_time) {


            }
        }, 1);

    }

    /**
     * Held for the host; this class only stores and returns it.
     */
    public MKOverseaUserInfo getMkOverseaUserInfo() {
        return mkOverseaUserInfo;
    }

    public void setMkOverseaUserInfo(MKOverseaUserInfo mkOverseaUserInfo) {
        this.mkOverseaUserInfo = mkOverseaUserInfo;
    }

    private MKOverseaUserInfo mkOverseaUserInfo;

    public Application getApplication() {
        return application;
    }


    /**
     * The static activity last stored by init or a login call, the same one used here for
     * preferences and screens.
     */
    public static Activity getContext() {
        return context;
    }


    /**
     * Opens the community home with the naver keys of paramsMap; this SDK hears the community's
     * callbacks.
     */
    public void startPlugHome(Activity activity) {
        MKLogger.i(TAG, "startPlugHome naverCafeID=" + paramsMap.get(MKConstants.NAVER_CAFE_ID));
        NNGLink.startHome(activity, paramsMap.get(MKConstants.NAVER_CAFE_ID), paramsMap.get(MKConstants.NAVER_APP_ID),
                paramsMap.get(MKConstants.NAVER_APP_KEY), this);
    }

    /**
     * Community callbacks are only logged; no SDK state changes.
     */
    @Override
    public void onPopupDismissed() {
        MKLogger.i(TAG, "community onPopupDismissed");
    }

    @Override
    public void onCallInGameMenuCode(String code) {
        MKLogger.i(TAG, "community onCallInGameMenuCode " + code);
    }

    /**
     * Returns the static map itself, so changes made through it are seen by startPlugHome.
     */
    public static HashMap<String, String> getParamsMap() {
        return paramsMap;
    }

    /**
     * Set by initMKOverseasSDK or the setter; most payment paths call it without a null check, so
     * it must be set before payGoogle.
     */
    public OnGooglePayDoneListener getGooglePayDoneListener() {
        return googlePayDoneListener;
    }

    public void setGooglePayDoneListener(OnGooglePayDoneListener googlePayDoneListener) {
        this.googlePayDoneListener = googlePayDoneListener;
    }

    private OnGooglePayDoneListener googlePayDoneListener;

    /**
     * The order sent with every payDoneCallBack; payGoogle does not assign it, so the host sets it
     * before paying.
     */
    public MKGoogleOrderInfo getGoogleOrderInfo() {
        return googleOrderInfo;
    }

    public void setGoogleOrderInfo(MKGoogleOrderInfo googleOrderInfo) {
        this.googleOrderInfo = googleOrderInfo;
    }

    private MKGoogleOrderInfo googleOrderInfo;


    private static MKOverseasSDK instance;

    /**
     * payGoogleRecover sets the same field, so a later recovery call replaces this listener.
     */
    public void setRecoverDoneListener(OnGoogleSubsRecoverListener recoverDoneListener) {
        this.recoverDoneListener = recoverDoneListener;
    }

    /**
     * The method of init success  request
     *
     */

    public void initSuccess() {
        // Public, so init completion can also be reported from outside this class.
        if (onInitListener != null) {
            onInitListener.initSuccess();
        }


    }


    /**
     * Resets both flags, then sets bindGoogle to 1 for any 1 and bindFacebook to 2 for any 2; [2,
     * 1] gives 1 and 2, and a null or empty array leaves both 0.
     */
    private void jxBindThirdData(JSONArray jsonArray) {
        bindGoogle = 0;
        bindFacebook = 0;
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                final int bind_third_login_type = (int) jsonArray.get(i);

                if (bind_third_login_type == 1) {//谷歌
                    bindGoogle = 1;
                } else if (bind_third_login_type == 2) {//fb
                    bindFacebook = 2;
                }

            }
        } catch (JSONException e) {


        }
    }

    /**
     * Reports sdk_InitFail, then onInitListener.initFail; each failure path of initSettingParams
     * ends here.
     */
    private void initFail() {
        if (onSubmitTADataListener != null) {
            onSubmitTADataListener.submitTAUserInfo(5, "sdk_InitFail", new JSONObject());

        }
        if (onInitListener != null) {
            onInitListener.initFail();
        }

    }

    /**
     * Only forwards to onLoginStateListener; stored credentials stay as they are.
     */
    public void loginFail() {

        if (onLoginStateListener != null) {

            onLoginStateListener.loginFail();


        }
    }

    /**
     * After the callback and the event, it starts the review fetch and the push token upload, so
     * both follow every login.
     */
    private void loginSuccess(String showName, Boolean isVisitor) {
        if (onLoginStateListener != null) {
            onLoginStateListener.loginSuccess(showName, isVisitor);

        }
        // The stored type must already be this login's; a type other than 0, 1 or 2 leaves
        // mj_login_method out of the event.
        int loginType = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
        try {
            JSONObject jsonObject = new JSONObject();
            if (loginType == 0) {
                jsonObject.put("mj_login_method", "visitor");
            } else if (loginType == 1) {//google
                jsonObject.put("mj_login_method", "google");
            } else if (loginType == 2) {//fb
                jsonObject.put("mj_login_method", "facebook");
            }

            if (onSubmitTADataListener != null) {
                onSubmitTADataListener.submitTAUserInfo(0, "mj_login_account", jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }

        initComment();
        initFirebaseMsg();

    }

    /**
     * Like loginSuccess but reports switchLoginSuccess with no visitor value, starts no review or
     * push setup, and sends no method for type 0.
     */
    private void switchLoginSuccess(String showName) {

        if (onLoginStateListener != null) {

            onLoginStateListener.switchLoginSuccess(showName);

        }
        int loginType = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
        try {
            JSONObject jsonObject = new JSONObject();
            if (loginType == 1) {//google
                jsonObject.put("mj_login_method", "google");
            } else if (loginType == 2) {//fb
                jsonObject.put("mj_login_method", "facebook");
            }

            if (onSubmitTADataListener != null) {
                onSubmitTADataListener.submitTAUserInfo(0, "mj_login_account", jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    public void switchLoginFail() {

        String switchAccountFail = "";
        // switch_type is read from preferences: 1 gives the Google message, 2 the Facebook one,
        // and any other value a toast with empty text.
        if ((int) MKSharedPreferencesUtil.getParam(context, "switch_type", 0) == 1) {
            switchAccountFail = context.getResources().getString(MKResourceUtil.getString("mk_switch_account_fail_google"));
        } else if ((int) MKSharedPreferencesUtil.getParam(context, "switch_type", 0) == 2) {
            switchAccountFail = context.getResources().getString(MKResourceUtil.getString("mk_switch_account_fail_facebook"));
        }
        mkToast(context, switchAccountFail).show();


    }

    public void bindAccountFail() {

        // The Google or Facebook failure text is chosen by isBindGoogleBtn, as in goThreadBind.
        if (isBindGoogleBtn) {//google
            mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_fail_google"))
            ).show();
        } else {//facebook
            mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_fail_facebook"))
            ).show();
        }


    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the request code; no result is handled.
        MKLogger.i(MKOverseasSDK.TAG, "onActivityResult==" + requestCode);

    }

    /**
     * Returns the current time as a formatted string
     *
     */

    public String getTime() {
        // Gives a 24-hour year-month-day time with milliseconds; a new SimpleDateFormat per call
        // avoids sharing that class, which is not thread-safe.
        String pattern = "yyyy-MM-dd HH:mm:ss.SSS";
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        return sDateFormat.format(new Date());
    }


    public int getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * Affects only later user-center launches.
     */
    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public OnInitListener getOnInitListener() {
        return onInitListener;
    }

    public void setOnInitListener(OnInitListener onInitListener) {
        this.onInitListener = onInitListener;
    }

    public String getAdid() {
        return adid;
    }

    /**
     * Not saved to preferences, so the next init reloads the stored key through initADID.
     */
    public void setAdid(String adid) {
        this.adid = adid;
    }

    /**
     * After a settings reply, the localized policy page, not the base URL saved in preferences.
     */
    public String getUser_policy() {
        return user_policy;
    }

    public void setUser_policy(String user_policy) {
        this.user_policy = user_policy;
    }


    public String getGoogleAppID() {
        return googleAppID;
    }

    public void setGoogleAppID(String googleAppID) {
        this.googleAppID = googleAppID;
    }

    public int getGoogleOpenState() {
        return googleOpenState;
    }

    public void setGoogleOpenState(int googleOpenState) {
        this.googleOpenState = googleOpenState;
    }

    public int getFacebookOpenState() {
        return facebookOpenState;
    }

    public void setFacebookOpenState(int facebookOpenState) {
        this.facebookOpenState = facebookOpenState;
    }

    /**
     * The list itself, filled by settings replies, not a copy.
     */
    public ArrayList<String> getLoginTypeSetting() {
        return loginTypeSetting;
    }

    public void setLoginTypeSetting(ArrayList<String> loginTypeSetting) {
        this.loginTypeSetting = loginTypeSetting;
    }


    public OnRefreshUserCenterUIListener getOnRefreshUserCenterUIListener() {
        return onRefreshUserCenterUIListener;
    }

    public void setOnRefreshUserCenterUIListener(OnRefreshUserCenterUIListener onRefreshUserCenterUIListener) {
        this.onRefreshUserCenterUIListener = onRefreshUserCenterUIListener;
    }

    /**
     * 1 when Google is bound, else 0.
     */
    public int getBindGoogle() {
        return bindGoogle;
    }

    public void setBindGoogle(int bindGoogle) {
        this.bindGoogle = bindGoogle;
    }

    /**
     * 2 when Facebook is bound, else 0.
     */
    public int getBindFacebook() {
        return bindFacebook;
    }

    public void setBindFacebook(int bindFacebook) {
        this.bindFacebook = bindFacebook;
    }


    public OnRefreshBindAccountUIListener getOnRefreshBindAccountUIListener() {
        return onRefreshBindAccountUIListener;
    }

    public void setOnRefreshBindAccountUIListener(OnRefreshBindAccountUIListener onRefreshBindAccountUIListener) {
        this.onRefreshBindAccountUIListener = onRefreshBindAccountUIListener;
    }

    public Boolean getBindGoogleBtn() {
        return isBindGoogleBtn;
    }

    /**
     * True picks the Google texts and events in goThreadBind and bindAccountFail.
     */
    public void setBindGoogleBtn(Boolean bindGoogleBtn) {
        isBindGoogleBtn = bindGoogleBtn;
    }

    public Boolean getLoginInvaildIn() {
        return isLoginInvaildIn;
    }

    /**
     * This class assigns it only here, so once true it stays true until the host sets it false.
     */
    public void setLoginInvaildIn(Boolean loginInvaildIn) {
        isLoginInvaildIn = loginInvaildIn;
    }


    public Map<String, String> getGameCommMap() {
        return gameCommMap;
    }

    public void setGameCommMap(Map<String, String> gameCommMap) {
        this.gameCommMap = gameCommMap;
    }

    public ArrayList<String> getGameCommList() {
        return gameCommList;
    }

    public void setGameCommList(ArrayList<String> gameCommList) {
        this.gameCommList = gameCommList;
    }

    public OnFirebaseTokenListener getOnFirebaseTokenListener() {
        return onFirebaseTokenListener;
    }

    public void setOnFirebaseTokenListener(OnFirebaseTokenListener onFirebaseTokenListener) {
        this.onFirebaseTokenListener = onFirebaseTokenListener;
    }


    public String getAccount() {
        return account;
    }

    /**
     * Sent as user_name in purchase verification; only this setter assigns it.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    private String account;

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public int getUserSurveyOpen() {
        return userSurveyOpen;
    }

    /**
     * getUserSurvey runs only while this is non-zero.
     */
    public void setUserSurveyOpen(int userSurveyOpen) {
        this.userSurveyOpen = userSurveyOpen;
    }

    /**
     * Default sent by the survey requests until a server ID is stored.
     */
    private String serverID = "0";

    /**
     * 0 until a survey-open check answers, so getUserSurvey does nothing before that.
     */
    private int userSurveyOpen = 0;

    public int getUserSurveyNum() {
        return userSurveyNum;
    }

    public void setUserSurveyNum(int userSurveyNum) {
        this.userSurveyNum = userSurveyNum;
    }

    public String[] getUserSurveyTime() {
        return userSurveyTime;
    }

    public void setUserSurveyTime(String[] userSurveyTime) {
        this.userSurveyTime = userSurveyTime;
    }

    public List<String[]> getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(List<String[]> giftIcon) {
        this.giftIcon = giftIcon;
    }

    public List<String[]> getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(List<String[]> giftNum) {
        this.giftNum = giftNum;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    /**
     * Null until initUserSurvey, isUserSurveyOpen or setRoleID stores a role.
     */
    private String roleID;


    public String[] getUserSurveyUrl() {
        return userSurveyUrl;
    }

    public void setUserSurveyUrl(String[] userSurveyUrl) {
        this.userSurveyUrl = userSurveyUrl;
    }


    public int getIsEnterGame() {
        return isEnterGame;
    }

    /**
     * Only stored; goUserCenterActivity(int) does its own assignment.
     */
    public void setIsEnterGame(int isEnterGame) {
        this.isEnterGame = isEnterGame;
    }

    public String getCompany_entity() {
        return company_entity;
    }

    public void setCompany_entity(String company_entity) {
        this.company_entity = company_entity;
    }


    public OnSubmitTADataListener getOnSubmitTADataListener() {
        return onSubmitTADataListener;
    }

    public void setOnSubmitTADataListener(OnSubmitTADataListener OnSubmitTADataListener) {
        this.onSubmitTADataListener = OnSubmitTADataListener;
    }

    /**
     * The server time from the last complete settings reply; 0 before one arrives or when the key
     * is missing.
     */
    public long getCurrent_timestamp() {
        return current_timestamp;
    }

    public void setCurrent_timestamp(long current_timestamp) {
        this.current_timestamp = current_timestamp;
    }

    /**
     * EN until a complete settings reply sets it from the Locale.
     */
    public String getPhoneLanguage() {
        return phoneLanguage;
    }

    public void setPhoneLanguage(String phoneLanguage) {
        this.phoneLanguage = phoneLanguage;
    }

    /**
     * 0 after a reply with no completed surveys, while the arrays keep older contents.
     */
    public int getUserOldSurveyNum() {
        return userOldSurveyNum;
    }

    public void setUserOldSurveyNum(int userOldSurveyNum) {
        this.userOldSurveyNum = userOldSurveyNum;
    }

    public String[] getUserOldSurveyTime() {
        return userOldSurveyTime;
    }

    public void setUserOldSurveyTime(String[] userOldSurveyTime) {
        this.userOldSurveyTime = userOldSurveyTime;
    }

    public List<String[]> getGiftOldIcon() {
        return giftOldIcon;
    }

    public void setGiftOldIcon(List<String[]> giftOldIcon) {
        this.giftOldIcon = giftOldIcon;
    }

    public List<String[]> getGiftOldNum() {
        return giftOldNum;
    }

    public void setGiftOldNum(List<String[]> giftOldNum) {
        this.giftOldNum = giftOldNum;
    }
}
