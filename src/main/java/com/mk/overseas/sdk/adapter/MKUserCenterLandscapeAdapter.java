/*
 * Backs the landscape user-center menu. Each row shows an icon and label from parallel arrays, and
 * a key at the same position decides both its red dot and what a tap does. The stored third-party
 * login type controls the first row's dot and which switch-account screen opens. That value is
 * read from shared preferences on every bind and again by refreshUI. Taps are dispatched by key to
 * SDK navigation calls.
 */
package com.mk.overseas.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.ArrayList;

/**
 *Description: user center adapter
 */
public class MKUserCenterLandscapeAdapter extends BaseAdapter {
    /**
     * imgs, strList and itemKeys are read by the same position. itemKeys holds the action
     * keys ("bind", "switch", "community", "survey", "privacy"). The count comes from imgs, so the
     * other two must be at least as long.
     */
    private int[] imgs;
    private String[] strList;
    private Context mContext;
    /**
     * Login type from preferences, 0 when nothing is stored. Click listeners read this field at
     * tap time, so they see the value from the latest bind or refreshUI call, not the value from
     * when that row was bound.
     */
    private int loginType;
    private ArrayList<String> itemKeys;

    public MKUserCenterLandscapeAdapter(final Context context, final int[] img, final String[] strList, final ArrayList<String> itemKeys) {
        this.imgs = img;
        this.strList = strList;
        this.itemKeys = itemKeys;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return imgs.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Re-reads the login type and signals a data change, so the attached view redraws its visible
     * rows and their dots and switch behaviour follow a login change.
     */
    public void refreshUI() {
        loginType = (Integer) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MKUserCenterLandscapeAdapter.ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(MKResourceUtil.getLayout("mk_user_center_landscape_adapter"), parent, false);
            viewHolder = new MKUserCenterLandscapeAdapter.ViewHolder();
            viewHolder.imageView = convertView.findViewById(MKResourceUtil.getId("mk_user_center_tiem_img"));
            viewHolder.textView = convertView.findViewById(MKResourceUtil.getId("mk_user_center_tiem_tv"));
            viewHolder.spotView = convertView.findViewById(MKResourceUtil.getId("mk_user_center_tiem_sport"));
            viewHolder.relativeLayout = convertView.findViewById(MKResourceUtil.getId("mk_user_center_tiem_rl"));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MKUserCenterLandscapeAdapter.ViewHolder) convertView.getTag();
        }

        // Read again on every bind, so rows stay current even when refreshUI was not called.
        loginType = (Integer) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);
        // The dot on the first row only appears for login type 0; a row that shows none hides it.
        viewHolder.spotView.setVisibility(View.GONE);
        if (loginType == 0 && position == 0) {
            viewHolder.spotView.setVisibility(View.VISIBLE);
        }

        // A survey row also shows the dot while the SDK reports surveys open (value 1). This check
        // runs after the first-row check, so either condition can make the dot visible.
        if ("survey".equals(itemKeys.get(position)) && MKOverseasSDK.getInstance().getUserSurveyOpen() == 1) {
            viewHolder.spotView.setVisibility(View.VISIBLE);
        }

        viewHolder.imageView.setBackgroundResource(imgs[position]);
        viewHolder.textView.setText(strList[position]);
        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each key is compared with the constant first, so a null key matches nothing. A
                // key outside the five listed takes no branch, and tapping that row does nothing.
                if ("bind".equals(itemKeys.get(position))) {
                    MKOverseasSDK.getInstance().goBindAccountActivity();
                } else if ("switch".equals(itemKeys.get(position))) {
                    // Login type 0 leads to a tip screen before switching. Any other type goes
                    // straight to the switch-account screen.
                    if (loginType == 0) {
                        MKOverseasSDK.getInstance().goSwitchAccountTouristTipActivity();
                    } else {
                        MKOverseasSDK.getInstance().goSwitchAccountActivity();
                    }
                } else if ("community".equals(itemKeys.get(position))) {
                    MKOverseasSDK.getInstance().goUserCenterGameActivity();
                } else if ("survey".equals(itemKeys.get(position))) {
                    // The survey call needs an Activity, so this adapter must be built with an
                    // Activity context or a tap here throws ClassCastException.
                    MKOverseasSDK.getInstance().getUserSurvey((Activity) mContext);
                } else if ("privacy".equals(itemKeys.get(position))) {
                    MKOverseasSDK.getInstance().goUserCenterPrivacyActivity();
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        ImageView spotView;
        TextView textView;
        RelativeLayout relativeLayout;
    }
}
