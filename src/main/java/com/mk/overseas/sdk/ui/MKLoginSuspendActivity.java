/*
 * Shows the details of a suspended account: the time, account, reason and note are read from
 * intent extras and shown as they are. Its only button asks the host app, through the init
 * listener, to exit after a 500 ms delay. The back key sends the task to the background rather
 * than closing this screen, so the user cannot dismiss it. onResume locks the orientation in the
 * same way as the SDK's other screens.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * 账号封停信息
 */
public class MKLoginSuspendActivity extends MKBaseActivity {

    private Context mContext;
    private TextView mk_login_suspend_time_tv, mk_login_suspend_account_tv, mk_login_suspend_reason_tv, mk_login_suspend_note_tv;
    private Button mk_login_suspend_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_login_suspend_activity"));
        mContext = this;
        findViews();
    }

    private void findViews() {
        // An extra that is missing yields null, and TextView shows null as empty text.
        String suspendTime = getIntent().getStringExtra("suspendTime");
        String suspendAccount = getIntent().getStringExtra("suspendAccount");
        String suspendReason = getIntent().getStringExtra("suspendReason");
        String note = getIntent().getStringExtra("note");

        mk_login_suspend_reason_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_login_suspend_reason_tv"));
        mk_login_suspend_account_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_login_suspend_account_tv"));
        mk_login_suspend_time_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_login_suspend_time_tv"));
        mk_login_suspend_note_tv = findViewById(MKResourceUtil.getId(mContext, "mk_login_suspend_note_tv"));

        mk_login_suspend_btn = (Button) findViewById(MKResourceUtil.getId(mContext, "mk_login_suspend_btn"));

        mk_login_suspend_reason_tv.setText(suspendReason);
        mk_login_suspend_account_tv.setText(suspendAccount);
        mk_login_suspend_time_tv.setText(suspendTime);
        mk_login_suspend_note_tv.setText(note);
        mk_login_suspend_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no init listener is registered, the button does nothing.
                if (MKOverseasSDK.getInstance().getOnInitListener() != null) {
                    // The Handler is tied to the main looper, since this runs in a click handler,
                    // so exitAppCallBack runs on the UI thread 500 ms later.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MKOverseasSDK.getInstance().getOnInitListener().exitAppCallBack();
                        }
                    }, 500);
                }
            }
        });

    }

    /**
     * API level 26 is left untouched; every other level gets a sensor-based lock matching the
     * SDK's orientation setting.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key and moving the whole task behind other apps keeps this screen on
        // top of the task.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
