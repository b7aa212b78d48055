/*
 * Shows a screen, built from the mk_user_old_no_survey_activity layout, whose only behavior is
 * closing itself. onCreate inflates the layout, then findViews looks up the two back controls and
 * setListeners attaches finish() to each, so the lookups have to run before the listeners are set.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKUserOldNoSurveyActivity extends MKBaseActivity {

    private Context mContext;

    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_user_old_no_survey_activity"));

        // Must be set before findViews, which passes mContext to MKResourceUtil.getId for every
        // view lookup.
        mContext = MKUserOldNoSurveyActivity.this;

        findViews();
        setListeners();
    }

    private void findViews() {
        mk_back_ll = (LinearLayout) findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));
    }

    private void setListeners() {
        mk_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The icon gets its own listener as well, so tapping either the icon or the surrounding
        // row closes the screen.
        mk_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
}
