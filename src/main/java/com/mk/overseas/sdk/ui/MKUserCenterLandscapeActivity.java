/*
 * Shows the same user center for landscape screens. The action rows become a grid built from a
 * list of keys. onCreate chooses a layout by company entity and then calls findViews and
 * setListeners in that order. findViews sets the header from the stored login type and display
 * name. It then assembles the visible item keys, resolves a drawable and a string for each, and
 * hands the parallel arrays to MKUserCenterLandscapeAdapter. It also registers a refresh listener
 * with the SDK. Only the back and copy taps are wired here. onDestroy unregisters the refresh
 * listener.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.adapter.MKUserCenterLandscapeAdapter;
import com.mk.overseas.sdk.api.OnRefreshUserCenterUIListener;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MKUserCenterLandscapeActivity extends MKBaseActivity {
    private Context mContext;
    private LinearLayout mk_back_ll;

    private ImageView mk_back_img;

    private RelativeLayout mk_user_account_copy_rl;

    private TextView mk_headimg_tx, mk_user_account_tx;
    private ImageView mk_headimg_img;
    // 获取第三方登录方式
    private int loginType;
    //Gridview——adapter
    private MKUserCenterLandscapeAdapter mkAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entities "1" and "3" each get their own landscape layout, and "2" gets another plus dark
        // status-bar icons. Everything else, null included, falls back to the default layout.
        if ("1".equals(MKOverseasSDK.getInstance().getCompany_entity())) {
            setContentView(MKResourceUtil.getLayout(this, "mk_user_center_activity_landscape"));
        }else if ("3".equals(MKOverseasSDK.getInstance().getCompany_entity())) {
            setContentView(MKResourceUtil.getLayout(this, "mk_user_center_matejoy_activity_landscape"));
        }else {
            if ("2".equals(MKOverseasSDK.getInstance().getCompany_entity())) {
                setContentView(MKResourceUtil.getLayout(this, "mk_user_center_nejoy_activity_landscape"));
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else {
                setContentView(MKResourceUtil.getLayout(this, "mk_user_center_activity_landscape"));
            }
        }


        // findViews must follow setContentView, and setListeners must follow findViews, because
        // the listeners attach to the fields that findViews fills.
        mContext = this;
        findViews();
        setListeners();
        MKOverseasSDK.getInstance().setLoginInvaildIn(false);
    }

    private void findViews() {
        mk_back_ll = findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img = findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));
        mk_user_account_copy_rl = findViewById(MKResourceUtil.getId(mContext, "mk_user_account_copy_rl"));
        mk_headimg_tx = findViewById(MKResourceUtil.getId(mContext, "mk_headimg_tx"));
        mk_user_account_tx = findViewById(MKResourceUtil.getId(mContext, "mk_user_account_tx"));
        mk_headimg_img = findViewById(MKResourceUtil.getId(mContext, "mk_headimg_img"));

        // 登录方式：0游客登录、1谷歌登录、2脸书登录
        loginType = (int) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);


        // Only types 1 and 2 replace the prefix and avatar. Type 0 and any other value keep
        // "MVFN:" and the layout's avatar. This layout has no user_center_img to toggle.
        String showLoginType = "MVFN:";
        if (loginType == 1) {
            showLoginType = "GOGL:";
            mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_google"));
        } else if (loginType == 2) {
            showLoginType = "FCBK:";
            mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_facebook"));
        } else if (loginType == 0) {
            // 游客登录使用默认标识
        }
        mk_headimg_tx.setText(showLoginType);

        mk_user_account_tx.setText((String) MKSharedPreferencesUtil.getParam(mContext, "displayName", ""));

        //动态布局
        Map<String, String> itemImgMap = new HashMap<String,String>();
        itemImgMap.put("bind", "mk_user_center_bind");
        itemImgMap.put("switch", "mk_user_center_switch");
        itemImgMap.put("community","mk_user_center_game");
        if (MKOverseasSDK.getInstance().getUserSurveyOpen() == 1 && MKOverseasSDK.getInstance().getIsEnterGame() == 0) {
            itemImgMap.put("survey", "mk_user_center_survey");
        }
        if (MKOverseasSDK.getInstance().getUser_policy() != null && MKOverseasSDK.getInstance().getUser_policy().length() > 0) {
            itemImgMap.put("privacy", "mk_user_center_privacy");
        }

        // The matching string-resource names, keyed the same way as the drawable map.
        Map<String, String> itemTextMap = new HashMap<String,String>();
        itemTextMap.put("bind", "mk_bind_account_title");
        itemTextMap.put("switch", "mk_user_center_switch_text");
        itemTextMap.put("community","mk_user_center_game_text");
        if (MKOverseasSDK.getInstance().getUserSurveyOpen() == 1 && MKOverseasSDK.getInstance().getIsEnterGame() == 0) {
            itemTextMap.put("survey", "mk_user_survey_text");
        }
        if (MKOverseasSDK.getInstance().getUser_policy() != null && MKOverseasSDK.getInstance().getUser_policy().length() > 0) {
            itemTextMap.put("privacy", "mk_user_center_privacy_text");
        }

        int gameCommCount = MKOverseasSDK.getInstance().getGameCommList().size();
        // The order added here is the grid order: bind and switch always come first, then
        // community, survey and privacy when enabled. With everything enabled that makes five
        // items, and at minimum two.
        ArrayList<String> itemKeys = new ArrayList<String>();
        itemKeys.add("bind");
        itemKeys.add("switch");
        if (gameCommCount != 0) {
            itemKeys.add("community");
        }
        if (MKOverseasSDK.getInstance().getUserSurveyOpen() == 1 && MKOverseasSDK.getInstance().getIsEnterGame() == 0) {
            itemKeys.add("survey");
        }
        if (MKOverseasSDK.getInstance().getUser_policy() != null && MKOverseasSDK.getInstance().getUser_policy().length() > 0) {
            itemKeys.add("privacy");
        }

        // These arrays are parallel to itemKeys by index. Example: no community config, survey
        // off and a policy set give bind, switch, privacy, so three entries each.
        int[] imgs = new int[itemKeys.size()];
        String[] strList = new String[itemKeys.size()];
        MKLogger.i(TAG, itemKeys.size()+"");
        for (int i = 0; i < itemKeys.size(); i++) {
            MKLogger.i(TAG, itemKeys.get(i));
            // MKResourceUtil.getString returns a resource id, which getResources resolves to the
            // displayed text for the current locale.
            strList[i] = getResources().getString(MKResourceUtil.getString(mContext, itemTextMap.get(itemKeys.get(i))));
            imgs[i] = MKResourceUtil.getDrawable(itemImgMap.get(itemKeys.get(i)));
        }
        // Kept as a local variable. It is effectively final, so the refresh listener below can
        // capture it.
        GridView mk_gridview = findViewById(MKResourceUtil.getId(mContext, "mk_gridview"));
        mkAdapter = new MKUserCenterLandscapeAdapter(mContext,imgs,strList,itemKeys);
        mk_gridview.setAdapter(mkAdapter);

        // 处理UI更改监听
        MKOverseasSDK.getInstance().setOnRefreshUserCenterUIListener(new OnRefreshUserCenterUIListener() {
            @Override
            public void refreshUI() {
                loginType = (int) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);
                mk_user_account_tx.setText((String) MKSharedPreferencesUtil.getParam(mContext, "displayName", ""));
                mkAdapter.notifyDataSetChanged();
                mk_gridview.setAdapter(mkAdapter);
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

        // Copies the display name read from preferences at tap time to the clipboard as plain
        // text, then confirms with a toast.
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
    }

    @Override
    protected void onResume() {
        // Android 8.0 (API 26) 上不设置屏幕方向
        if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Every value other than SCREEN_PORTRAIT is treated as landscape, and the requested
            // orientation is set before super.onResume runs.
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
        // Removes the listener registered in findViews, so the SDK stops calling back into this
        // finished activity and its grid.
        MKOverseasSDK.getInstance().setOnRefreshUserCenterUIListener(null);
        super.onDestroy();
    }
}
