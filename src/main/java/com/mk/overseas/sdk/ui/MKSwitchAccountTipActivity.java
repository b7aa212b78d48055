/*
 * Shows a one-button tip after an account switch. Its text depends on the "switch_account_tip"
 * intent extra and, for type 0, on the provider saved as "switch_type". The button closes screens
 * through MKActivityManager: finishActivity for type 0, finishAllActivity for any other type.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

public class MKSwitchAccountTipActivity extends MKBaseActivity {

    private Context mContext;
    private Button mk_switch_account_tip_btn;
    private TextView mk_switch_account_text;

    /**
     * Read once in onCreate, 0 when the extra is missing; it picks both the message and what the
     * button closes.
     */
    private int tipType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            setContentView(MKResourceUtil.getLayout(this, "mk_switch_account_tip_activity"));
        } else {
            setContentView(MKResourceUtil.getLayout(this, "mk_switch_account_tip_activity_landscape"));
        }
        mContext = this;
        tipType = getIntent().getIntExtra("switch_account_tip", 0);
        mk_switch_account_tip_btn = findViewById(MKResourceUtil.getId(mContext, "mk_switch_account_tip_btn"));
        mk_switch_account_text = findViewById(MKResourceUtil.getId(mContext, "mk_switch_account_text"));
        // Type 1 shows text1 whatever the provider; type 0 shows the Google text for switch_type 1
        // and the Facebook text for 2. Any other tip type or saved value leaves the layout's own
        // text.
        if (tipType == 1) {
            mk_switch_account_text.setText(getResources().getString(MKResourceUtil.getString(mContext, "mk_switch_account_tip_text1")));
        } else if (tipType == 0) {
            // With the default of 0, a switch that was never recorded matches neither branch.
            if ((int) MKSharedPreferencesUtil.getParam(mContext, "switch_type", 0) == 1) {
                mk_switch_account_text.setText(getResources().getString(MKResourceUtil.getString(mContext, "mk_switch_account_tip_text_google")));
            } else if ((int) MKSharedPreferencesUtil.getParam(mContext, "switch_type", 0) == 2) {
                mk_switch_account_text.setText(getResources().getString(MKResourceUtil.getString(mContext, "mk_switch_account_tip_text_facebook")));
            }
        }
        mk_switch_account_tip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, a tip opened with switch_account_tip 1 calls finishAllActivity,
                // while one opened with no extra calls finishActivity.
                if (tipType == 0) {
                    MKActivityManager.getAppManager().finishActivity();
                } else {
                    MKActivityManager.getAppManager().finishAllActivity();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // 26 版本不设置方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Same orientation lock as the switch screen, requested before super.onResume.
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }
}
