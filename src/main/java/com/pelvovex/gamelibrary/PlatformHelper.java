/*
 * Connects the Unity game to Android services and a payment, login, analytics and ad SDK: device
 * identifiers, purchases, event submission, notifications, clipboard, vibration, permissions and
 * patch paths. Synchronous queries return plain or JSON-encoded strings. Asynchronous SDK results
 * are forwarded to the Unity GameObject named "PlatformHelper" through
 * UnityPlayer.UnitySendMessage. Every method shares one lazily created instance and the current
 * Unity activity, which getUnityActivity resolves again on each use. The device identifier is
 * computed once and cached in the default SharedPreferences, so later calls return the stored
 * value.
 */
package com.pelvovex.gamelibrary;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.pelvovex.gamecenter.util.UnityCppBootUtils;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.ad.DJChannelAccountListener;
import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.RecoverySubListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelper implements DJChannelAccountListener, GoogleProductListListener, RecoverySubListener {

    /**
     * Created on the first getInstance call and returned unchanged after that.
     */
    private static PlatformHelper _instance;
    /**
     * Log tag used by applogPostEventCustom. Other methods log under their own tags.
     */
    public static final String TAG = "Unity3D";

    /**
     * Preference key that getDeviceId stores its result under. Once a non-empty value is stored,
     * it is returned without querying telephony again.
     */
    private static String PREF_KEY_DEVICE_ID = "PREF_KEY_DEVICE_ID";

    /**
     * Filled from UnityPlayer.currentActivity, and again whenever that is another activity (the
     * game's activity was recreated).
     */
    private WeakReference<Activity> _unityActivity;

    /**
     * Copies only the top-level keys, so nested objects and arrays stay as JSONObject or JSONArray
     * values. If an error occurs, including a null argument, the exception is printed and the
     * entries gathered so far are returned. An empty object gives an empty map.
     */
    public static Map<String, Object> Json2Map(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        try {
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, json.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Builds the single instance on the first call and hands back that same object on every later
     * call.
     */
    public static PlatformHelper getInstance(){
        if (_instance == null){
            _instance = new PlatformHelper();
        }
        return _instance;
    }

    /**
     * A background thread asks for a relaunch and then kills the process, while the calling thread
     * finishes the current activity right away. The two steps run concurrently.
     */
    public void restartApplication() {
        Thread restartApp = new Thread() {
            public void run() {
                Intent intent = getUnityActivity().getPackageManager().getLaunchIntentForPackage(getUnityActivity().getPackageName());
                //重新启动应用程序
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PlatformHelper.this.getUnityActivity().startActivity(intent);
                //结束当前进程
                android.os.Process.killProcess(android.os.Process.myPid());//结束进程的方法
            }
        };
        restartApp.start();
        getUnityActivity().finish();
    }

    /**
     * Returns four keys. For example, a device on release 13 yields "version":"13", next to the
     * build's brand and model and a fixed "os":"android".
     */
    public String getDeviceInfo() {
        JSONObject json_object = new JSONObject();
        try {
            json_object.put("brand", Build.BRAND);
            json_object.put("model", Build.MODEL);
            json_object.put("version", Build.VERSION.RELEASE);
            json_object.put("os", "android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json_object.toString();
    }

    /**
     * The DX and TD keys are always empty strings. Only deviceAndroidUdid carries a value: the
     * Android ID, or "" when there is none.
     */
    public String getDeviceOneUdidInfo() {
        JSONObject json_object = new JSONObject();
        try {
            String androidId = getAndroidId();
            if (androidId == null) androidId = "";
            json_object.put("deviceDXUdid", "");
            json_object.put("deviceTDUdid", "");
            json_object.put("deviceAndroidUdid", androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json_object.toString();
    }

    /**
     * String form of the fixed channel number that getU8ChannelId returns.
     */
    public String getU8Channel(){
        return "2";
    }

    public int getU8ChannelId(){
        return 2;
    }

    /**
     * Joins the SDK user id and token with an underscore, e.g. user 123 and token "abc" give
     * "123_abc". Returns "" until the SDK holds a token.
     */
    public String getU8Token(){
        UToken uToken = U8SDK.getInstance().getUToken();
        if (uToken == null){
            return "";
        }
        return uToken.getUserID() + "_" + uToken.getToken();
    }

    /**
     * Appends "_<channel>" only for a positive channel other than 2 with a non-empty id, e.g.
     * "abc" and channel 5 give "abc_5". With the fixed channel 2, the device id comes back
     * unchanged.
     */
    public String getPelvovexUUID() {
        int channelId = getU8ChannelId();
        String androidId = getDeviceId();
        String rs = androidId;
        if (channelId > 0 && channelId != 2 && !androidId.equals("")){
            // 渠道号有效且不为2时，UUID添加渠道后缀
            rs = androidId + "_" + channelId;
        }
        return rs;
    }

    public String getAndroidId() {
        // The ANDROID_ID setting is read with the current activity's content resolver.
        String androidId = Settings.Secure.getString(getUnityActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) androidId = "";
        return androidId;
    }

    /**
     * Lookup order: the cached preference first, then IMEI or MEID if READ_PHONE_STATE is granted,
     * then the Android ID. Whatever is found is written back to preferences.
     */
    public String getDeviceId() {
        // 优先从sharedPreferences中获取设备id
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getUnityActivity());
        String imei = sharedPref.getString(PREF_KEY_DEVICE_ID, "");
        // A non-empty cached value wins, so the id stays stable even if the permission is granted
        // or revoked later.
        if (imei != null && !imei.isEmpty()) return imei;

        // 尝试获取imei
        try {
            if (ActivityCompat.checkSelfPermission(getUnityActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) getUnityActivity().getSystemService(Context.TELEPHONY_SERVICE);
                // From API 26 the IMEI is tried first and the MEID is used when the IMEI is empty.
                // Older releases use the single getDeviceId call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = tm.getImei(); // 适用于Android 8.0及以上
                    if (imei == null || imei.isEmpty()) imei = tm.getMeid(); // 如果IMEI为空，尝试获取MEID
                } else {
                    imei = tm.getDeviceId(); // 适用于Android 8.0以下
                }
            }

        } catch (Exception e) {
            // Any exception while reading telephony identifiers, such as a security exception,
            // counts the same as having no IMEI.
            imei = null;
        }
        if (imei == null || imei.isEmpty()) {
            // 回退到Android ID
            imei = getAndroidId();
        }


        // 存储
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PREF_KEY_DEVICE_ID, imei);
        // commit writes synchronously, so the value is persisted before it is returned. An empty
        // result is stored too, but an empty stored value does not count as cached, so the lookup
        // runs again next time.
        editor.commit();
        return imei;
    }

    public Activity getUnityActivity() {
        // The reference is replaced whenever it no longer points at UnityPlayer.currentActivity,
        // including when it was cleared. The result is therefore whatever Unity's current activity
        // is at that moment, which may be null.
        if(_unityActivity == null || _unityActivity.get() != UnityPlayer.currentActivity) {
            _unityActivity = new WeakReference<Activity>(UnityPlayer.currentActivity);
        }
        return _unityActivity.get();
    }

    public void exitApplication() {
        // Requires the current activity to be a GameActivity, or the cast throws
        // ClassCastException. Delegates to forceExit, while quitApplication delegates to exit.
        GameActivity gameActivity = (GameActivity) getUnityActivity();
        gameActivity.forceExit();
    }

    public void quitApplication() {
        GameActivity gameActivity = (GameActivity) getUnityActivity();
        gameActivity.exit();
    }

    public void gotoRatingAndReview() {
        try {
            Intent goMarket = new Intent(Intent.ACTION_VIEW);
            // Restricted to the Play Store package, so this only resolves when that app is
            // installed.
            goMarket.setData(Uri.parse("market://details?id=" + getUnityActivity().getPackageName()));
            goMarket.setPackage("com.android.vending");

            if (goMarket.resolveActivity(getUnityActivity().getPackageManager()) != null) {
                getUnityActivity().startActivity(goMarket);
            } else {
                // 如果Play Store未安装，打开网页版
                Intent webGoMarket = new Intent(Intent.ACTION_VIEW);
                // Fallback web page that any browser can open. If neither intent resolves, the
                // method does nothing.
                webGoMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getUnityActivity().getPackageName()));

                if (webGoMarket.resolveActivity(getUnityActivity().getPackageManager()) != null) {
                    getUnityActivity().startActivity(webGoMarket);
                }
            }
        } catch (ActivityNotFoundException anfe) {
            // Play Store未安装
        }
    }

    /**
     * Expects a JSON object string. The buy count is always 1 and productId is required. Optional
     * fields are copied only when present, and a value of the wrong type aborts the purchase with
     * a printed exception.
     */
    public void buyItem(String dataStr) {
        try {
            JSONObject paramsJson = new JSONObject(dataStr);
            PayParams params = new PayParams();
            params.setBuyNum(1);
            if (paramsJson.has("coinNum")) {
                params.setCoinNum(paramsJson.getInt("coinNum"));
            }
            if (paramsJson.has("extension")) {
                params.setExtension(paramsJson.getString("extension"));
            } else {
                // Without an extension, the current time in milliseconds is used as a decimal
                // string.
                params.setExtension("" + System.currentTimeMillis());
            }
            if (paramsJson.has("productId")) {
                params.setProductId(paramsJson.getString("productId"));
            } else {
                // Caught by the handler below, so a missing productId just prints the error and
                // skips the pay call.
                throw new Exception("ProductId is null");
            }
            if (paramsJson.has("productName")) {
                params.setProductName(paramsJson.getString("productName"));
            }
            if (paramsJson.has("productDesc")) {
                params.setProductDesc(paramsJson.getString("productDesc"));
            }
            if (paramsJson.has("price")) {
                params.setPrice(paramsJson.getDouble("price"));
            }
            if (paramsJson.has("roleId")) {
                params.setRoleId(paramsJson.getString("roleId"));
            }
            if (paramsJson.has("roleLevel")) {
                params.setRoleLevel(paramsJson.getInt("roleLevel"));
            }
            if (paramsJson.has("roleName")) {
                params.setRoleName(paramsJson.getString("roleName"));
            }
            if (paramsJson.has("serverId")) {
                params.setServerId(paramsJson.getString("serverId"));
            }
            if (paramsJson.has("serverName")) {
                params.setServerName(paramsJson.getString("serverName"));
            }
            if (paramsJson.has("vip")) {
                params.setVip(paramsJson.getString("vip"));
            }

            if (paramsJson.has("payNotifyUrl")){
                params.setPayNotifyUrl(paramsJson.getString("payNotifyUrl"));
            }

            if (paramsJson.has("skuType")){
                params.setSkuType(paramsJson.getString("skuType"));
            }

            U8Platform.getInstance().pay(getUnityActivity(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submitExtraData(String dataStr) {
        Log.d("U8SDK", "submitExtraData data str:" + dataStr);
        try {
            JSONObject gameData = new JSONObject(dataStr);
            // parseGameData returns null when eventID, eventData or dataType is missing or
            // malformed, and that result is passed on as is.
            UserExtraData data = parseGameData(gameData);
            U8Platform.getInstance().submitExtraData(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Example input {"eventID":"login","eventData":"{\"a\":1}","dataType":3} gives event id
     * "login", data {a=1} and data type 3. roleLevel is read as a string but serverId as an int,
     * and moneyNum is always 100.
     */
    private UserExtraData parseGameData(JSONObject gameData) {
        //以下参数请根据实际数据传入,类型转换请注意处理
        try {
            String eventId = gameData.getString("eventID");
            String eventData = gameData.getString("eventData");
            int dataType = gameData.getInt("dataType");
            Map<String, Object> data = new HashMap<>();
            if (eventData.length() > 0 && eventData != "" && eventData != null) {
                // eventData is itself a JSON object encoded as a string. Its top-level keys become
                // the event data map, and an empty string leaves the map empty.
                JSONObject object = new JSONObject(eventData);
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    data.put(key, object.get(key));
                }
            }


            UserExtraData extraData = new UserExtraData();
            extraData.setDataType(dataType);
            extraData.setMoneyNum(100);
            if (gameData.has("roleId")) {
                extraData.setRoleID(gameData.getString("roleId"));
            }
            if (gameData.has("roleName")) {
                extraData.setRoleName(gameData.getString("roleName"));
            }
            if (gameData.has("roleLevel")) {
                extraData.setRoleLevel(gameData.getString("roleLevel"));
            }
            if (gameData.has("serverId")) {
                extraData.setServerID(gameData.getInt("serverId"));
            }
            if (gameData.has("serverName")) {
                extraData.setServerName(gameData.getString("serverName"));
            }
            // Both timestamps are the current time in whole seconds, e.g. 1500 ms becomes 1.
            extraData.setRoleCreateTime(System.currentTimeMillis() / 1000);
            extraData.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
            extraData.setEventId(eventId);
            extraData.setEventData(data);
            return extraData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void OpenNotify() {
        // The notification methods below all cast the current activity to GameActivity and pass
        // the call through unchanged.
        GameActivity gameActivity = (GameActivity) getUnityActivity();
        gameActivity.OpenNotify();
    }

    public void sendNotify(String missionStr) {
        GameActivity gameActivity = (GameActivity) getUnityActivity();
        gameActivity.sendNotify(missionStr);
    }

    public boolean isNotifyOpen() {
        GameActivity gameActivity = (GameActivity) getUnityActivity();
        return gameActivity.isNotifyOpen();
    }

    public void applogPostEventCustom(String event_name, String params){
        // params must be a JSON object string. Otherwise the parse exception is printed after the
        // log line.
        Log.d(TAG, "applogPostEventCustom,event:" + event_name + ",params:" + params);
        try {
            Json2Map(new JSONObject(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void applogPostEventLogin(String method) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account", method);
    }
    public void applogPostEventRegister() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("register", "register");
    }
    public void applogPostEventBuyItem(String param) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            // Every listed key is required. The first missing or mistyped one stops filling the
            // map and prints the exception.
            JSONObject paramsJson = new JSONObject(param);
            map.put("content_type", paramsJson.getString("content_type"));
            map.put("content_name", paramsJson.getString("content_name"));
            map.put("content_id", paramsJson.getString("content_id"));
            map.put("content_num", paramsJson.getInt("content_num"));
            map.put("payment_channel", paramsJson.getString("payment_channel"));
            map.put("currency", paramsJson.getString("currency"));
            map.put("is_success", true);
            map.put("currency_money", paramsJson.getInt("currency_money"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void accountLogin(String method) {
        // The method string goes to the SDK unchanged.
        U8Platform.getInstance().accountLogin(method);
    }

    public void realNameVerify() {

    }

    public void switchAccount(int isEnterGame) {
        // The isEnterGame value is forwarded as is to the SDK's account center.
        U8Platform.getInstance().showAccountCenter(isEnterGame);
    }

    public void djAccountLogin() {
    }

    public void djChannelAccount(String token) {
    }

    public void copyToClipboard(final String content) {
        Log.d("invite user", "copyToClipboard, message:" + content);
        // The clipboard is set from the UI thread, and the activity is looked up again when the
        // runnable runs. "Label" is the clip's description and content is stored as plain text.
        getUnityActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboardManager = (ClipboardManager) PlatformHelper.this.getUnityActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", content);
                clipboardManager.setPrimaryClip(clipData);
            }
        });
    }

    public void getProductsInfo(String productList) {
        // Passes this object as the listener, so the result arrives in onGoogleProductList.
        U8Platform.getInstance().getGoogleProductList(productList, this);
    }

    @Override
    public void onGoogleProductList(String productsInfoStr) {
        // Forwards the SDK's product string unchanged to the Unity method OnProductsInfoBack.
        UnityPlayer.UnitySendMessage("PlatformHelper", "OnProductsInfoBack", productsInfoStr);
    }

    /**
     * serverId and extra are optional and default to "". The outcome comes back through the two
     * recovery callbacks below.
     */
    public void recoverSub(String dataStr) {
        try {
            JSONObject params = new JSONObject(dataStr);

            String serverId = "";
            String extra = "";
            if (params.has("serverId")) {
                serverId = params.getString("serverId");
            }
            if (params.has("extra")) {
                extra = params.getString("extra");
            }

            U8Platform.getInstance().recoverySub(serverId, extra, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRecoverySubSuccess() {

    }

    @Override
    public void onRecoverySubFail() {

    }

    @Override
    public void onDJChannelLoginSuccess(String token) {
        // Passes the channel token unchanged to Unity's OnDJChannelLoginSuccess.
        UnityPlayer.UnitySendMessage("PlatformHelper", "OnDJChannelLoginSuccess", token);
    }

    public void StartVibrator(long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) getUnityActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates off and on durations in milliseconds, starting with a delay.
        // repeat is the index to loop from, or -1 to play once. For example, {0,200,100,200} with
        // -1 buzzes 200 ms, pauses 100 ms, then buzzes 200 ms.
        vibrator.vibrate(pattern, repeat);
    }


    /**
     * All six values are empty strings, and the JSON is indented by four spaces. "Unknown" is
     * returned only if building the JSON throws.
     */
    public String getSDKStatusInfo() {
        // Ad渠道配置
        String adAppId = "";
        String adAppName = "";
        String adCodeId = "";
        // Applog渠道配置
        String applogAppId = "";
        String applogAppName = "";
        String applogChannel = "";
        try {
            JSONObject json = new JSONObject();
            json.put("adAppId", adAppId);
            json.put("adAppName", adAppName);
            json.put("adCodeId", adCodeId);

            json.put("applogAppId", applogAppId);
            json.put("applogAppName", applogAppName);
            json.put("applogChannel", applogChannel);
            return json.toString(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Unknown";
    }

    public void initAdSDK(String data){
    }

    /**
     * codeId becomes the video name and adType travels in the event data under "ads_type". Each
     * call creates its own listener holding codeId, so Unity callbacks can tell which code they
     * belong to.
     */
    public void loadAd(String adType, String codeId, String adId, int orientation, String userId) {
        RewardVideoAdInfo info = new RewardVideoAdInfo();
        info.setRewardVideoName(codeId);
        info.setRewardVideoAdID(adId);
        info.setOrientation(orientation);
        info.setUserId(userId);
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("ads_type", adType);
        info.setEventData(eventData);
        U8Platform.getInstance().gameRewardVideoAd(getUnityActivity(), info, new UnityRewardVideoListener(this, codeId));
    }

    public String getPatchDir(){
        // Patch paths are resolved by UnityCppBootUtils with the current activity as context.
        return UnityCppBootUtils.getPatchDir(getUnityActivity());
    }

    public String getPatchVersionFile() {
      return UnityCppBootUtils.getPatchVersionFile(getUnityActivity());
    }

    public String getArchAbi() {
        return UnityCppBootUtils.getArchAbi();
    }

    public boolean checkAndRequestPermissions() {
        // Both permission methods need a GameActivity and return its result unchanged.
        GameActivity act = (GameActivity)getUnityActivity();
        return act.checkAndRequestPermissions();
    }

    public boolean checkAndRequestCameraPermission() {
        GameActivity act = (GameActivity)getUnityActivity();
        return act.checkAndRequestCameraPermission();
    }

    public String getTADistinctID() {
        return U8SDK.getInstance().getDistinctID();
    }

    /**
     * eventID and eventType go to the channel as the event's id and type. eventData must be a JSON
     * object string, or nothing is submitted.
     */
    public void submitTAUserInfo(String eventData) {
        Log.d("U8SDK", "submitTAUserInfo data str:" + eventData);
        try {
            JSONObject gameData = new JSONObject(eventData);
            String eventId = gameData.getString("eventID");
            String propertyObjectStr = gameData.getString("eventData");
            // The inner "eventData" value is a second JSON string. If it does not parse, or
            // eventType is missing, nothing is submitted.
            JSONObject propertyObject = new JSONObject(propertyObjectStr);

            int eventType = gameData.getInt("eventType");
            U8Platform.getInstance().submitTAUserInfo(eventType, eventId, propertyObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each callback sends this listener's codeId to the matching Unity method on "PlatformHelper".
     * The exceptions are failure, which sends the error code, and cancel, which sends nothing.
     */
    static class UnityRewardVideoListener implements RewardVideoAdListener {
        final PlatformHelper helper;
        final String codeId;

        UnityRewardVideoListener(PlatformHelper helper, String codeId) {
            this.helper = helper;
            this.codeId = codeId;
        }

        @Override
        public void onRequestADSuccess() {
            UnityPlayer.UnitySendMessage("PlatformHelper", "OnAdVideoPullSucceed", this.codeId);
        }

        @Override
        public void onRequestADFail(int code) {
            // The numeric error code is sent as a decimal string, e.g. 3 becomes "3", in place of
            // the code id.
            UnityPlayer.UnitySendMessage("PlatformHelper", "OnLoadAdVideoFail", Integer.toString(code));
        }

        @Override
        public void onRewardVideoAdComplete() {
            UnityPlayer.UnitySendMessage("PlatformHelper", "OnAdVideoComplete", this.codeId);
        }

        @Override
        public void onRewardVideoAdClose() {
            UnityPlayer.UnitySendMessage("PlatformHelper", "OnAdVideoClose", this.codeId);
        }

        @Override
        public void onRewardVideoAdSkipped() {
            UnityPlayer.UnitySendMessage("PlatformHelper", "OnRewardVideoAdSkipped", this.codeId);
        }

        @Override
        public void onRewardVideoAdCancel() {

        }
    }
}
