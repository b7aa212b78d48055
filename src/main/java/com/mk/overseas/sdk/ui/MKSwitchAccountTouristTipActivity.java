/*
 * Asks the user to confirm an account switch. Cancel just closes the prompt; confirm closes it and
 * asks MKOverseasSDK to open the switch screen. The back key sends the whole task to the
 * background instead of closing the prompt.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKSwitchAccountTouristTipActivity extends MKBaseActivity {

    private Context mContext;

    private Button mk_switch_account_cancel;
    private Button mk_switch_account_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            setContentView(MKResourceUtil.getLayout(this, "mk_switch_account_tourist_tip_activity"));
        } else {
            setContentView(MKResourceUtil.getLayout(this, "mk_switch_account_tourist_tip_activity_landscape"));
        }
        mContext = this;
        mk_switch_account_cancel = findViewById(MKResourceUtil.getId(mContext, "mk_switch_account_cancel"));
        mk_switch_account_confirm = findViewById(MKResourceUtil.getId(mContext, "mk_switch_account_confirm"));
        mk_switch_account_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mk_switch_account_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first removes this prompt from the back stack, so it does not reappear
                // under the switch screen.
                finish();
                MKOverseasSDK.getInstance().goSwitchAccountActivity();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as handled; every other key falls through to the default handling and
        // returns its result.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Moving the task to the background with true works even when this is not the task's
            // root, so back neither dismisses the prompt nor shows the screen beneath it.
            moveTaskToBack(true);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onResume() {
        // 26 版本不设置方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Portrait or landscape is locked to match the layout chosen in onCreate.
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }
}
