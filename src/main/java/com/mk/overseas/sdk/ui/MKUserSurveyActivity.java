/*
 * Shows the current survey list in a vertical RecyclerView, with back controls that close the
 * screen and an underlined link that asks the SDK singleton for the user's older surveys. onCreate
 * inflates the layout, then findViews sets up the views and the MKUserSurveyRCVAdapter, and
 * setListeners wires the clicks, so the views must exist before listeners are attached. onDestroy
 * asks the adapter to cancel its timers. Each time the window regains focus, it hides the
 * navigation bar for an immersive, full-screen look.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.adapter.MKUserSurveyRCVAdapter;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKUserSurveyActivity extends MKBaseActivity {

    private Context mContext;

    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;
    private TextView mk_user_survey_finish_tv;
    private RecyclerView mk_user_survey_rcv;
    private MKUserSurveyRCVAdapter mkUserSurveyRCVAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_user_survey_activity"));
        // Needed before findViews, since each MKResourceUtil lookup there takes mContext.
        mContext = MKUserSurveyActivity.this;
        findViews();
        setListeners();
    }

    private void findViews() {
        mk_back_ll = (LinearLayout) findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));
        mk_user_survey_finish_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_user_survey_finish_tv"));
        // The underline flag is ORed into the existing paint flags, so the flags already set (such
        // as anti-aliasing) are kept rather than replaced.
        mk_user_survey_finish_tv.getPaint().setFlags(mk_user_survey_finish_tv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mk_user_survey_rcv = (RecyclerView) findViewById(MKResourceUtil.getId(mContext, "mk_user_survey_rcv"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); //设置 RecyclerView 布局
        mk_user_survey_rcv.setLayoutManager(linearLayoutManager);
        mk_user_survey_rcv.setItemAnimator(new DefaultItemAnimator());
        //添加分割线
        DividerItemDecoration decor =
                new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        // The divider drawable is looked up by name at run time, so a renamed resource fails only
        // here, when the screen opens.
        decor.setDrawable(ContextCompat.getDrawable(this, MKResourceUtil.getDrawable(mContext, "mk_divide_gray_ten")));
        mk_user_survey_rcv.addItemDecoration(decor);

        // Kept in a field so that onDestroy can reach the same adapter instance to cancel its
        // timers.
        mkUserSurveyRCVAdapter = new MKUserSurveyRCVAdapter(mContext);

        mk_user_survey_rcv.setAdapter(mkUserSurveyRCVAdapter);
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
        mk_user_survey_finish_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This does not finish the activity; it only hands the request for older surveys
                // to the MKOverseasSDK singleton, so this screen stays on the back stack
                // underneath whatever that call opens.
                MKOverseasSDK.getInstance().getUserOldSurvey();
            }
        });
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Lets the adapter cancel all of its timers when the screen is destroyed, so they don't
        // keep running for rows that no longer exist.
        mkUserSurveyRCVAdapter.cancelAllTimers();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are applied again on every focus gain, because in IMMERSIVE mode the system
        // shows the bars after a swipe or a dialog, and the layout would otherwise stay with the
        // bars visible.
        if(hasFocus) {
            View decorView = getWindow().getDecorView();
            // The LAYOUT_* flags lay the content out as if the bars were hidden, so the views do
            // not jump when the navigation bar shows or hides; HIDE_NAVIGATION together with
            // IMMERSIVE keeps the bar hidden until the user swipes.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);

            // Makes the navigation bar see-through whenever it does reappear over the full-screen
            // content.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
