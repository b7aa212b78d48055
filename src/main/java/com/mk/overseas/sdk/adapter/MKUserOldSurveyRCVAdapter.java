/*
 * Lists past survey rounds, one row per entry of the SDK's old survey time array. Each row shows
 * that entry's text and a four-column grid of its gift icons and counts. All row data is read from
 * the SDK singleton at bind time. The time array, the gift icon list and the gift count list must
 * therefore be filled and index-aligned before the list is shown.
 */
package com.mk.overseas.sdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 *Description: Old Recyclerview Adapter
 */
public class MKUserOldSurveyRCVAdapter extends RecyclerView.Adapter {
    private static String TAG = "MKOverseasSDK";

    private Context mContext;
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    public MKUserOldSurveyRCVAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout("mk_user_old_survey_adapter"), parent, false);
        return new MKViewHolder(itemView);
    }

    /**
     * A new grid adapter is built on every bind, so a recycled row never keeps the previous row's
     * gifts. The same position indexes all three SDK collections.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 @SuppressLint("RecyclerView") int position) {
        MKLogger.i(TAG, "==" + position);

        ((MKViewHolder) holder).tv.setText(MKOverseasSDK.getInstance().getUserOldSurveyTime()[position]);

        ((MKViewHolder) holder).gridView.setNumColumns(4);
        ((MKViewHolder) holder).gridView.setAdapter(new MKUserOldSurveyGDVAdapter(mContext, MKOverseasSDK.getInstance().getGiftOldIcon().get(position), MKOverseasSDK.getInstance().getGiftOldNum().get(position)));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The row count follows only the time array, so both gift lists must be at least as long.
     */
    @Override
    public int getItemCount() {
        return MKOverseasSDK.getInstance().getUserOldSurveyTime().length;
    }

    class MKViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        private GridView gridView;

        /**
         * The holder is an inner class so it can resolve its ids through the adapter's context.
         */
        public MKViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(MKResourceUtil.getId(mContext, "mk_user_old_survey_adapter_tv"));
            gridView = itemView.findViewById(MKResourceUtil.getId(mContext, "mk_gridview"));
        }
    }
}
