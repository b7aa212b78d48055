/*
 * Shows the signed-in account's user center in a portrait layout: the display name with a copy
 * button, a login-type prefix and avatar, and rows that open the bind, switch, privacy, community
 * and survey screens through MKOverseasSDK. onCreate picks a layout, then findViews fills the view
 * fields, hides rows whose SDK configuration is absent, and registers a refresh listener with the
 * SDK. setListeners then wires taps onto those fields, so it must run after findViews. Login type
 * and display name come from shared preferences under third_login_type and displayName, and are
 * read again on refresh and on the switch tap. onDestroy removes the refresh listener.
 */
package com.mk.overseas.sdk.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.api.OnRefreshUserCenterUIListener;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

public class MKUserCenterActivity extends MKBaseActivity {
    /**
     * Set to this activity in onCreate before findViews runs, and used for every resource-id and
     * preference lookup after that.
     */
    private Context mContext;

    private LinearLayout mk_back_ll;

    private ImageView mk_back_img;
    private ImageView mk_user_center_title_img;
    private ImageView user_center_img;

    private RelativeLayout mk_user_account_copy_rl;

    private TextView mk_headimg_tx, mk_user_account_tx;
    private ImageView mk_headimg_img;

    // 绑定
    private RelativeLayout mk_user_center_bind_rl;
    // 切换
    private RelativeLayout mk_user_center_switch_rl;
    // 隐私协议
    private RelativeLayout mk_user_center_privacy_rl;
    // 游戏社区
    private RelativeLayout mk_user_center_game_rl;
    // 问卷调查
    private RelativeLayout mk_user_surevy_rl;
    // 获取第三方登录方式
    private int loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks the layout by company entity. Both "1" and any value other than "2" or "3" (null
        // included, since equals on a literal is null-safe) get the default layout. Only "2" also
        // asks for dark status-bar icons.
        if ("1".equals(MKOverseasSDK.getInstance().getCompany_entity())) {
            setContentView(MKResourceUtil.getLayout(this, "mk_user_center_activity"));
        } else {
            if ("2".equals(MKOverseasSDK.getInstance().getCompany_entity())) {
                setContentView(MKResourceUtil.getLayout(this, "mk_user_center_nejoy_activity"));
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                if ("3".equals(MKOverseasSDK.getInstance().getCompany_entity())) {
                    setContentView(MKResourceUtil.getLayout(this, "mk_user_center_matejoy_activity"));
                } else {
                    setContentView(MKResourceUtil.getLayout(this, "mk_user_center_activity"));
                }
            }
        }

        // The order matters: findViews needs the content view already set, and setListeners
        // attaches handlers to the fields findViews fills, so swapping them would dereference null
        // views.
        mContext = this;
        findViews();
        setListeners();
        MKOverseasSDK.getInstance().setLoginInvaildIn(false);
    }

    /**
     * Binds every view, then adjusts it to the current SDK state. Each optional row is hidden
     * together with its divider where one exists, and the header is set from the stored login
     * type. It finally registers the listener that refreshes the header when the SDK asks.
     */
    private void findViews() {
        mk_back_ll = findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img = findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));
        mk_user_center_title_img = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_title_img"));
        user_center_img = findViewById(MKResourceUtil.getId(mContext, "user_center_img"));
        mk_user_account_copy_rl = findViewById(MKResourceUtil.getId(mContext, "mk_user_account_copy_rl"));
        mk_headimg_tx = findViewById(MKResourceUtil.getId(mContext, "mk_headimg_tx"));
        mk_user_account_tx = findViewById(MKResourceUtil.getId(mContext, "mk_user_account_tx"));
        mk_headimg_img = findViewById(MKResourceUtil.getId(mContext, "mk_headimg_img"));

        mk_user_center_bind_rl = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_bind_rl"));
        mk_user_center_switch_rl = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_switch_rl"));
        mk_user_center_privacy_rl = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_privacy_rl"));
        mk_user_center_game_rl = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_game_rl"));
        mk_user_surevy_rl = findViewById(MKResourceUtil.getId(mContext, "mk_user_surevy_rl"));

        // 登录方式：0游客登录、1谷歌登录、2脸书登录
        loginType = (int) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);
        // 游戏社区配置未下发时隐藏
        int gameCommCount = MKOverseasSDK.getInstance().getGameCommList().size();
        MKLogger.i(TAG, gameCommCount+"");
        // With an empty community list, both the community row and the divider
        // mk_user_center_line2 are removed. GONE also frees their space, so the rows below move
        // up.
        if (gameCommCount == 0) {
            mk_user_center_game_rl.setVisibility(View.GONE);
            View line = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_line2"));
            line.setVisibility(View.GONE);
        }

        // 问卷未开启或已进入游戏时隐藏
        if (MKOverseasSDK.getInstance().getUserSurveyOpen() == 0
                || MKOverseasSDK.getInstance().getIsEnterGame() == 1) {
            // The survey row and divider mk_user_center_line3 are shown only when the survey flag
            // is nonzero and the enter-game flag is not 1. For example, a flag of 1 with
            // enter-game 1 still hides them.
            mk_user_surevy_rl.setVisibility(View.GONE);
            View line = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_line3"));
            line.setVisibility(View.GONE);
        }

        // 如果没有协议，隐藏
        if (MKOverseasSDK.getInstance().getUser_policy() == null
                || MKOverseasSDK.getInstance().getUser_policy().length() == 0) {
            // A null or empty policy string hides the privacy row. No divider is hidden here.
            mk_user_center_privacy_rl.setVisibility(View.GONE);
        }

        // The "MVFN:" prefix stays for type 0 and for any value other than 1 or 2. For such other
        // values, user_center_img keeps its layout visibility and the avatar keeps its layout
        // image.
        String showLoginType = "MVFN:";
        if (loginType == 1) {
            user_center_img.setVisibility(View.GONE);
            showLoginType = "GOGL:";
            mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_google"));
        } else if (loginType == 2) {
            user_center_img.setVisibility(View.GONE);
            showLoginType = "FCBK:";
            mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_facebook"));
        } else if (loginType == 0) {
            user_center_img.setVisibility(View.VISIBLE);
        }
        mk_headimg_tx.setText(showLoginType);

        // The stored display name is shown as is. An absent key shows an empty label.
        mk_user_account_tx.setText((String) MKSharedPreferencesUtil.getParam(mContext, "displayName", ""));

        // 处理UI更改监听
        MKOverseasSDK.getInstance().setOnRefreshUserCenterUIListener(new OnRefreshUserCenterUIListener() {
            @Override
            public void refreshUI() {
                loginType = (int) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);
                mk_user_account_tx.setText((String) MKSharedPreferencesUtil.getParam(mContext, "displayName", ""));
                user_center_img.setVisibility(View.GONE);
                if (loginType == 1) {
                    mk_headimg_tx.setText("GOGL:");
                    mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_google"));
                } else if (loginType == 2) {
                    mk_headimg_tx.setText("FCBK:");
                    mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_facebook"));
                }
            }
        });
    }

    private void setListeners() {
        mk_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mk_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Copies the display name read from preferences at tap time, not the label's text, as
        // plain text to the clipboard. It then shows a toast from the mk_user_center_copy_account
        // string.
        mk_user_account_copy_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData clip = ClipData.newPlainText("simple text", (String) MKSharedPreferencesUtil.getParam(mContext, "displayName", ""));
                // 将ClipData内容放到系统剪贴板里。
                clipboard.setPrimaryClip(clip);
                MKOverseasSDK.getInstance().mkToast(mContext, getResources().getString(MKResourceUtil.getString(mContext, "mk_user_center_copy_account"))).show();
            }
        });

        mk_user_center_bind_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each navigation tap returns early when MKCommonUtil.isFastDoubleClick returns
                // true, so a quick repeat does not start the action twice.
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                MKOverseasSDK.getInstance().goBindAccountActivity();
            }
        });

        mk_user_center_switch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                //游客登录先提示，三方登录直接切换
                loginType = (int) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);
                if (loginType == 0) {
                    MKOverseasSDK.getInstance().goSwitchAccountTouristTipActivity();

                } else {
                    MKOverseasSDK.getInstance().goSwitchAccountActivity();
                }
            }
        });

        mk_user_center_privacy_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                MKOverseasSDK.getInstance().goUserCenterPrivacyActivity();
            }
        });

        mk_user_center_game_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                MKOverseasSDK.getInstance().goUserCenterGameActivity();
            }
        });
        // 问卷调查
        mk_user_surevy_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // This activity is passed to the SDK as the context for the survey request.
                MKOverseasSDK.getInstance().getUserSurvey(MKUserCenterActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        // Android 8.0 (API 26) 上不设置屏幕方向
        if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Any orientation setting other than SCREEN_PORTRAIT is treated as landscape. The
            // sensor variants still let the screen flip 180 degrees within that orientation.
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                //竖屏逻辑
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                //横屏逻辑
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the listener registered in findViews, so the SDK no longer calls refreshUI on
        // views of a destroyed activity or keeps a reference to it.
        MKOverseasSDK.getInstance().setOnRefreshUserCenterUIListener(null);
        super.onDestroy();
    }
}
