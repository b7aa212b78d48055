package com.mk.overseas.sdk.adapter;

import android.content.Context;

/**
 * The gifts of one completed survey, shown as the open surveys' gifts are.
 */
public class MKUserOldSurveyGDVAdapter extends MKUserSurveyGDVAdapter {
    public MKUserOldSurveyGDVAdapter(Context context, String[] iconUrls, String[] nums) {
        super(context, iconUrls, nums);
    }
}
