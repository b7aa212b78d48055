/*
 * Lists open surveys, one row per entry of the SDK's survey time array. Each row has a live
 * countdown, a four-column gift grid and a button that opens that survey's link. Each bind starts
 * a CountDownTimer on the holder and records it in countDownMap, so cancelAllTimers can later stop
 * every timer recorded there. All row data comes from parallel SDK arrays indexed by position.
 */
package com.mk.overseas.sdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 *Description: Recyclerview Adapter
 */
public class MKUserSurveyRCVAdapter extends RecyclerView.Adapter {
    private static String TAG = "MKOverseasSDK";

    private Context mContext;
    /**
     * Started timers keyed by the row TextView's hashCode. Rebinding the same holder replaces its
     * entry instead of adding another.
     */
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();
    private long startTime;
    private long endTime;

    public MKUserSurveyRCVAdapter(Context context) {
        mContext = context;
    }

    /**
     * Timers keep ticking after their rows leave the screen, so this cancels each stored one.
     * Entries stay in the map afterwards.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        int length = countDownMap.size();
        for (int i = 0; i < length; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // The portrait value selects the portrait row layout. Any other orientation value gets the
        // landscape layout.
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            itemView = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout("mk_user_survey_adapter"), parent, false);
        } else {
            itemView = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout("mk_user_survey_landscape_adapter"), parent, false);
        }

        return new MKViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 @SuppressLint("RecyclerView") int position) {

        // A recycled holder still owns the timer from its previous row, and cancelling it stops
        // that timer from writing into this row's text. The new timer runs for the row's survey
        // time, parsed as seconds and turned into milliseconds, and ticks once per second. A
        // non-numeric entry makes Long.valueOf throw.
        if (((MKViewHolder) holder).countDownTimer != null) {
            ((MKViewHolder) holder).countDownTimer.cancel();
        }

        ((MKViewHolder) holder).countDownTimer = new CountDownTimer(Long.valueOf(MKOverseasSDK.getInstance().getUserSurveyTime()[position]) * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into hours, minutes and seconds. For example,
                // 3,725,000 ms is 3,725 s, which gives h = 1, m = 125 / 60 = 2 and s = 125 % 60 =
                // 5, shown as 01:02:05. Hours are not capped.
                int h = (int) (millisUntilFinished / 1000 / 3600);
                int m = (int) (millisUntilFinished / 1000 % 3600 / 60);
                int s = (int) (millisUntilFinished / 1000 % 3600 % 60);
                StringBuffer sBuffer = new StringBuffer();

                String textStr = mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_end_count_down_text"));
                sBuffer.append(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_end_count_down_text")));

                // Values under 10 get a leading zero, so each field is at least two characters.
                String hStr = h + "";
                if (h < 10) {
                    hStr = "0" + hStr;
                }
                if (hStr == null) {
                    hStr = "00";
                }
                sBuffer.append(hStr);
                sBuffer.append(":");
                String mStr = m + "";
                if (m < 10) {
                    mStr = "0" + mStr;
                }
                if (mStr == null) {
                    mStr = "00";
                }
                sBuffer.append(mStr);
                sBuffer.append(":");

                String sStr = s + "";
                if (s < 10) {
                    sStr = "0" + sStr;
                }
                if (sStr == null) {
                    sStr = "00";
                }
                sBuffer.append(sStr);

                SpannableStringBuilder style = new SpannableStringBuilder(sBuffer.toString());
                // The prefix stays uncoloured and each number turns red. The offsets skip the
                // prefix plus one colon per earlier field. With prefix length L and two-digit
                // fields, the spans cover characters L..L+1, L+3..L+4 and L+6..L+7.
                style.setSpan(new ForegroundColorSpan(Color.RED), textStr.length(), textStr.length() + hStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.RED), textStr.length() + 1 + hStr.length(), textStr.length() + 1 + hStr.length() + mStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.RED), textStr.length() + 2 + hStr.length() + mStr.length(), textStr.length() + 2 + hStr.length() + mStr.length() + sStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ((MKViewHolder) holder).tv.setText(style);
            }

            // Nothing happens at the end, so the text keeps whatever the last tick wrote.
            @Override
            public void onFinish() {
            }
        }.start();

        // Stored after start so cancelAllTimers can reach it. The button below opens the survey
        // link at the position captured by this bind.
        countDownMap.put(((MKViewHolder) holder).tv.hashCode(), ((MKViewHolder) holder).countDownTimer);

        ((MKViewHolder) holder).gridView.setNumColumns(4);
        ((MKViewHolder) holder).gridView.setAdapter(new MKUserSurveyGDVAdapter(mContext, MKOverseasSDK.getInstance().getGiftIcon().get(position), MKOverseasSDK.getInstance().getGiftNum().get(position)));

        ((MKViewHolder) holder).button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKOverseasSDK.getInstance().openBrowser(mContext, MKOverseasSDK.getInstance().getUserSurveyUrl()[position]);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The row count follows only the time array, so the URL, gift icon and gift count
        // collections must be at least this long.
        return MKOverseasSDK.getInstance().getUserSurveyTime().length;
    }

    class MKViewHolder extends RecyclerView.ViewHolder {
        CountDownTimer countDownTimer;
        TextView tv;
        private GridView gridView;
        private Button button;

        public MKViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(MKResourceUtil.getId(mContext, "mk_user_survey_adapter_tv"));
            gridView = itemView.findViewById(MKResourceUtil.getId(mContext, "mk_gridview"));
            button = itemView.findViewById(MKResourceUtil.getId(mContext, "mk_user_survey_adapter_btn"));
        }
    }
}
