/*
 * Hosts the Unity player and links it to the U8 platform SDK, permission requests and scheduled
 * notifications. onCreate runs the patch boot before the base activity is created, then starts the
 * SDK. The SDK's init, login, logout, payment, bind and account-switch callbacks are forwarded as
 * UnitySendMessage calls to the PlatformHelper object. Every lifecycle callback notifies U8SDK
 * before the base class. Public methods start permission requests, whose answers come back through
 * onRequestPermissionsResult. Other public methods open notification settings, exit the game and
 * schedule notifications, keeping only the newest notification of each type in an in-memory map.
 */
package com.pelvovex.gamelibrary;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.pelvovex.gamecenter.util.UnityCppBootUtils;
import com.pelvovex.gamelibrary.model.NotifyObject;
import com.pelvovex.gamelibrary.utils.NotificationUtil;
import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.U8SDK;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends UnityPlayerActivity {
    public static final String TAG = "Unity3D";

    // google 支付回调函数名
    public static final String U3D_CALLBACK__GOOGLE_PURCHASE_SUCCESS = "OnGooglePurchaseSuccess";
    public static final String U3D_CALLBACK__GOOGLE_PURCHASE_FAILURE = "OnGooglePurchaseFailure";
    public static final String U3D_CALLBACK__GOOGLE_QUERY_INVENTORY_FINISHED = "OnGoogleQueryInventoryFinished";
    public static final String U3D_CALLBACK__GOOGLE_CONSUME_SUCCESS = "OnGoogleConsumeSuccess";
    public static final String U3D_CALLBACK__GOOGLE_CONSUME_FAILURE = "OnGoogleConsumeFailure";
    public static final String U3D_CALLBACK__GOOGLE_BILLING_INITED = "OnGoogleBillingInited";

    /**
     * Static, so ids keep counting across activity instances in one process. It is pre-incremented
     * before use, so the first id is 1.
     */
    private static int notifyId;
    /**
     * Holds the newest scheduled notification for each type. It is null until onCreate creates an
     * empty map, and sendNotify needs that map.
     */
    private Map<Integer, NotifyObject> notifyObjectMaps = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, so the patch check and any native boot finish before the
        // base activity sets up its player.
        UnityCppBootUtils.boot(getApplicationContext());

        // Drops any player that already exists, so the base onCreate starts from none.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }

        super.onCreate(savedInstanceState);

        U8Platform.getInstance().init(GameActivity.this, new U8InitListener() {
            //SDK初始化结果回调
            @Override
            public void onInitResult(int code, String msg) {
                Log.d("U8SDK", "init result.code:" + code + ";msg:" + msg);
                // Only success and failure send a message to Unity; other init codes are ignored.
                switch (code) {
                    case U8Platform.CODE_INIT_SUCCESS:
                        UnityPlayer.UnitySendMessage("PlatformHelper", "OnSdkInitSuccess", "");
                        break;
                    case U8Platform.CODE_INIT_FAIL:
                        UnityPlayer.UnitySendMessage("PlatformHelper", "OnSdkInitFail", "");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onProductQueryResult(List<ProductQueryResult> list) {

            }

            @Override
            public void onLoginResult(int code, UToken token) {
                switch (code) {
                    case U8Platform.CODE_LOGIN_SUCCESS:
                        String account = token.getSdkUserID();
                        Boolean isvisitor = token.getVistor();
                        // Unity receives JSON with login_type "0" for a visitor and "1" for a full
                        // account, plus the SDK user id under account.
                        JSONObject object = new JSONObject();
                        try {
                            if (isvisitor) {
                                object.put("login_type", "0");
                            } else {
                                object.put("login_type", "1");
                            }
                            object.put("account", account);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        UnityPlayer.UnitySendMessage("PlatformHelper", "OnAccountLoginSuccess", object.toString());
                        break;
                    case U8Platform.CODE_LOGIN_FAIL:
                        UnityPlayer.UnitySendMessage("PlatformHelper", "OnAccountLoginSuccess", "");
                        break;
                }
            }

            @Override
            public void onLogout() {
                UnityPlayer.UnitySendMessage("PlatformHelper", "OnLogout", "");
            }

            @Override
            public void onPayResult(int code, String msg) {
                switch (code) {
                    // Only code 10 is forwarded, with the SDK message passed through as is; other
                    // payment codes send nothing to Unity.
                    case 10:
                        UnityPlayer.UnitySendMessage("PlatformHelper", "OnBuyItemSuccess", msg);
                        break;
                }
            }

            @Override
            public void onBindAccountResult(int code, String msg) {
                switch (code) {
                    case U8Platform.CODE_BIND_SUCCESS:
                        UnityPlayer.UnitySendMessage("PlatformHelper", "onAccountBindSuccess", "");
                        break;
                }
            }

            @Override
            public void onShareResult(int code, String desc) {

            }

            @Override
            public void onSwitchAccount(UToken uToken) {
                // Builds the same account and login_type JSON as a login. Any exception here is
                // only printed, and Unity is not told about the switch.
                try {
                    String account = uToken.getSdkUserID();
                    Boolean isvisitor = uToken.getVistor();
                    JSONObject jsonobj = new JSONObject();
                    jsonobj.put("account", account);
                    if (isvisitor) {
                        jsonobj.put("login_type", "0");
                    } else {
                        jsonobj.put("login_type", "1");
                    }

                    UnityPlayer.UnitySendMessage("PlatformHelper", "OnSwitchAccount", jsonobj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        U8Platform.getInstance().getFirebasePushData(new OnFirebasePushListener() {
            @Override
            public void firebasePushMsg(String msg) {

            }

            @Override
            public void firebaseToken(String token) {

            }
        });

        // Clears notifications left from earlier runs before starting an empty type map, so the
        // map and the shown notifications begin in step.
        NotificationUtil.clearAllNotifyMsg(this);
        notifyObjectMaps = new HashMap<>();
    }

    @Override
    protected void onStart() {
        // Each lifecycle method tells U8SDK first and then calls the base class, and the ones
        // below keep the same order.
        U8SDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onResume() {
        U8SDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        U8SDK.getInstance().onPause();
        super.onPause();
    }


    @Override
    protected void onStop() {
        U8SDK.getInstance().onStop();
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        U8SDK.getInstance().onDestroy();
        super.onDestroy();
    }


    @Override
    protected void onRestart() {
        U8SDK.getInstance().onRestart();
        super.onRestart();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        U8SDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        U8SDK.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /// 是否授权完成
    private boolean isAllPermissionsGranted(int[] grantResults) {
        // An empty result array (an interrupted request) grants nothing.
        if (grantResults.length == 0)
            return false;
        // Every entry must be PERMISSION_GRANTED; one denial makes the whole request count as
        // denied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        }

        return true;
    }

    public void OpenNotify() {
        Intent intent = new Intent();
        // API 26 and up pass the package under the platform extra key. API 21 to 25 use the
        // app_package and app_uid extras. Older versions fall back to the app details screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0引导
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", super.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android 5.0-7.1
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", super.getPackageName());
            intent.putExtra("app_uid", super.getApplicationInfo().uid);
        } else {
            // 其他
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", super.getPackageName(), null));
        }
        // NEW_TASK lets the settings screen open as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // U8SDK sees every result first, whatever the request code.
        U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        // 100001 is the code used by checkAndRequestPermissions and 100002 the code used by
        // checkAndRequestCameraPermission. Any other code is reported to Unity as a denied general
        // request, "0".
        if (requestCode == 100001) {
            String result = isAllPermissionsGranted(grantResults) ? "1" : "0";
            UnityPlayer.UnitySendMessage("PlatformHelper", "onRequestPermissionsResult", result);
        } else if (requestCode == 100002) {
            String result = isAllPermissionsGranted(grantResults) ? "1" : "0";
            UnityPlayer.UnitySendMessage("PlatformHelper", "onRequestCameraPermissionResult", result);
        } else {
            UnityPlayer.UnitySendMessage("PlatformHelper", "onRequestPermissionsResult", "0");
        }
    }

    /// 检查通知是否打开
    public boolean isNotifyOpen() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(getApplicationContext());
        return manager.areNotificationsEnabled();
    }

    /**
     * Returns true when READ_PHONE_STATE is already granted or the device is below API 23, which
     * has no runtime permissions. Returns false when a request was just issued; its answer reaches
     * Unity later through onRequestPermissionsResult.
     */
    public boolean checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsToRequest = new ArrayList<String>();

            if (ContextCompat.checkSelfPermission(GameActivity.this,
                    Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (permissionsToRequest.size() > 0) {
                String[] permissions = new String[permissionsToRequest.size()];
                permissionsToRequest.toArray(permissions);

                ActivityCompat.requestPermissions(GameActivity.this,
                        permissions,
                        100001);

                return false;
            }
        }

        return true;
    }

    /**
     * Works like checkAndRequestPermissions but for CAMERA, with code 100002, so the answer goes
     * to onRequestCameraPermissionResult.
     */
    public boolean checkAndRequestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsToRequest = new ArrayList<String>();
            if (ContextCompat.checkSelfPermission(GameActivity.this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.CAMERA);
            }

            if (permissionsToRequest.size() > 0) {
                String[] permissions = new String[permissionsToRequest.size()];
                permissionsToRequest.toArray(permissions);

                ActivityCompat.requestPermissions(GameActivity.this,
                        permissions,
                        100002);

                return false;
            }
        }

        return true;
    }

    public void exit() {
        // The dialog appears only if the SDK calls onGameExit. Cancel only closes the dialog; OK
        // finishes the activity and ends the process.
        U8Platform.getInstance().exitSDK(new U8ExitListener() {
            @Override
            public void onGameExit() {
                AlertDialog.Builder b = new AlertDialog.Builder(GameActivity.this);
                b.setTitle("Exit");
                b.setMessage("Is it Exit Now？");
                b.setCancelable(true);
                b.setPositiveButton("Cancel", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                b.setNeutralButton("OK", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        GameActivity.this.finish();
                        System.exit(0);
                    }
                });
                b.show();
            }
        });
    }

    public void forceExit(){
        // Finishes the activity, then ends the process right away with no dialog and no SDK exit
        // call.
        finish();
        System.exit(0);
    }

    /**
     * 发送通知
     */
    public void sendNotify(String notifyStr) {
        JSONObject nObj = null;
        try {
            // Expects type, sub_title, title, content and interval keys. A missing or wrongly
            // typed key throws JSONException, which is only printed, and nothing is scheduled.
            nObj = new JSONObject(notifyStr);
            long curTime = System.currentTimeMillis();
            NotifyObject notify = new NotifyObject();
            notify.type = nObj.getInt("type");
            notify.subText = nObj.getString("sub_title");
            notify.title = nObj.getString("title");
            notify.content = nObj.getString("content");
            // interval is added to the current time in milliseconds: an interval of 60000 fires
            // about one minute after this call.
            notify.firstTime = curTime + nObj.getLong("interval");
            notify.activityClass = this.getClass();
            notify.icon = R.drawable.push_icon;
            notify.notifyId = ++notifyId;

            // 同一类型的通知只保留最新的一条
            if (notifyObjectMaps.containsKey(notify.type)) {
                NotifyObject oldNotify = notifyObjectMaps.get(notify.type);
                if (oldNotify != null) {
                    NotificationUtil.cancelNotify(this, oldNotify.notifyId);
                }
                notifyObjectMaps.remove(notify.type);
            }
            NotificationUtil.notifyByAlarm(GameActivity.this, notify);
            notifyObjectMaps.put(notify.type, notify);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
