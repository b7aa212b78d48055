/*
 * Fills a grid or list of community entries, pairing an icon resource with a label at the same
 * position from two parallel arrays. Each row view is inflated once and then recycled through a
 * ViewHolder stored in the view's tag. Tapping a row's icon reports the chosen entry to the SDK's
 * analytics listener, if one is set, and then opens the browser at the link the SDK maps to that
 * row's label.
 */
package com.mk.overseas.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *Description: Game Community Adapter
 */
public class MKGameCommunityAdapter extends BaseAdapter {
    /**
     * Icon resource ids. Their count sets the row count, so strList and the SDK's community list
     * must be at least this long or binding and clicks go out of range.
     */
    private int[] imgs;
    private String[] strList;
    private Context context;

    public MKGameCommunityAdapter(final Context context, final int[] img, final String[] strList) {
        this.imgs = img;
        this.strList = strList;
        this.context = context;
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


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MKGameCommunityAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(MKResourceUtil.getLayout("mk_game_community_adapter"), parent, false);
            viewHolder = new MKGameCommunityAdapter.ViewHolder();
            viewHolder.imageView = convertView.findViewById(MKResourceUtil.getId("item_img"));
            viewHolder.textView = convertView.findViewById(MKResourceUtil.getId("item_txt"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MKGameCommunityAdapter.ViewHolder) convertView.getTag();
        }
        // A recycled view arrives still showing its previous row, so the icon, text and click
        // listener are all replaced on every bind.
        viewHolder.imageView.setBackgroundResource(imgs[position]);
        viewHolder.textView.setText(strList[position]);
        // The label is copied into a final local so the click listener can use it later as the
        // lookup key into the SDK's community link map.
        final String strText = strList[position];
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> gameCommList = MKOverseasSDK.getInstance().getGameCommList();
                if (MKOverseasSDK.getInstance().getOnSubmitTADataListener() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // The analytics name comes from the SDK's community list at this position,
                        // not from the shown label, so that list must keep the same order as
                        // strList.
                        jsonObject.put("mj_community_name", gameCommList.get(position));
                        MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(0, "mj_community", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                MKOverseasSDK.getInstance().openBrowser(context, MKOverseasSDK.getInstance().getGameCommMap().get(strText));
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
