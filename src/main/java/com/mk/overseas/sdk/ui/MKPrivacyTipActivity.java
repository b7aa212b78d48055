/*
 * Asks the user to accept or reject the privacy terms before the SDK completes its init. Reject
 * reports a "sdk_PrivacyReject" event when a data listener is set, then asks the host app to exit
 * after 500 ms through the init listener. Agree closes the activities that MKActivityManager
 * tracks, stores "UserPolicyActivate" as true, reports "sdk_PrivacyAgree" and calls initSuccess.
 * The back key moves the task to the background instead of closing the prompt.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONObject;

public class MKPrivacyTipActivity extends MKBaseActivity {
    private Context mContext;
    private Button btn_exit_game, btn_agree_privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            setContentView(MKResourceUtil.getLayout(this, "mk_privacy_tip_activity"));
        } else {
            setContentView(MKResourceUtil.getLayout(this, "mk_privacy_tip_activity_landscape"));
        }
        mContext = this;

        btn_exit_game = findViewById(MKResourceUtil.getId(mContext, "btn_exit_game"));
        btn_agree_privacy = findViewById(MKResourceUtil.getId(mContext, "btn_agree_privacy"));

        // Rejecting saves no flag and leaves the screen open; only the host's exitAppCallBack ends
        // the app.
        btn_exit_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (MKOverseasSDK.getInstance().getOnSubmitTADataListener() != null) {
                    MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(5, "sdk_PrivacyReject", new JSONObject());//用户拒绝隐私条款
                }

                //退出游戏
                if (MKOverseasSDK.getInstance().getOnInitListener() != null) {
                    // The exit request runs 500 ms after the click on the main looper, and only
                    // when an init listener exists.
                    Handler waitHandler = new Handler();
                    waitHandler.postDelayed(new Runnable() {
                        public void run() {
                            MKOverseasSDK.getInstance().getOnInitListener().exitAppCallBack();
                        }
                    }, 500);
                }
            }
        });

        btn_agree_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracked activities are closed before the consent flag is saved and initSuccess
                // is called.
                MKActivityManager.getAppManager().finishAllActivity();
                MKSharedPreferencesUtil.setParam(mContext, "UserPolicyActivate", true);
                if (MKOverseasSDK.getInstance().getOnSubmitTADataListener() != null) {
                    MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(5, "sdk_PrivacyAgree", new JSONObject());//用户同意隐私条款
                }
                MKOverseasSDK.getInstance().initSuccess();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and the task is sent behind other apps, so the prompt cannot be
        // dismissed without a choice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * API level 26 is left alone; every other level locks the orientation to the sensor variant of
     * the SDK's setting.
     */
    @Override
    protected void onResume() {
        //禁止出现重力感应的时候，横竖屏切换
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
        } else {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }
}
