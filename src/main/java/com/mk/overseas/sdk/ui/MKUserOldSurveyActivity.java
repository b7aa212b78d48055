/*
 * Lists the user's past surveys in a vertical RecyclerView and otherwise only offers a way back.
 * onCreate inflates the layout by name, findViews looks up the views and wires the list to a
 * MKUserOldSurveyRCVAdapter, and setListeners makes both back controls call finish(). The adapter
 * is built here with no extra arguments, so any data it shows comes from inside the adapter.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mk.overseas.sdk.adapter.MKUserOldSurveyRCVAdapter;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKUserOldSurveyActivity extends MKBaseActivity {

    private Context mContext;

    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;
    private RecyclerView mk_user_survey_rcv;
    private MKUserOldSurveyRCVAdapter mkUserSurveyRCVAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_user_old_survey_activity"));

        // Assigned before findViews, because every resource lookup there passes mContext to
        // MKResourceUtil.
        mContext = MKUserOldSurveyActivity.this;

        findViews();
        setListeners();
    }

    private void findViews() {
        mk_back_ll = (LinearLayout) findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));

        mk_user_survey_rcv = (RecyclerView) findViewById(MKResourceUtil.getId(mContext, "mk_user_survey_rcv"));

        // The list scrolls vertically, and the divider below takes the same orientation from this
        // manager, so the two stay in step if one is changed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); //设置 RecyclerView 布局
        mk_user_survey_rcv.setLayoutManager(linearLayoutManager);
        mk_user_survey_rcv.setItemAnimator(new DefaultItemAnimator());
        //添加分割线
        DividerItemDecoration decor =
                new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        // The divider drawable is resolved by resource name at run time, so a missing
        // "mk_divide_gray_ten" shows up only when this line runs, not when the code is built.
        decor.setDrawable(ContextCompat.getDrawable(this, MKResourceUtil.getDrawable(mContext, "mk_divide_gray_ten")));
        mk_user_survey_rcv.addItemDecoration(decor);

        // The adapter is attached only after the layout manager and decoration are set, so the
        // first layout pass already uses them.
        mkUserSurveyRCVAdapter = new MKUserOldSurveyRCVAdapter(mContext);

        mk_user_survey_rcv.setAdapter(mkUserSurveyRCVAdapter);
    }

    private void setListeners() {
        mk_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The icon has its own listener in addition to the row's, so a tap on either one closes
        // the screen.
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
