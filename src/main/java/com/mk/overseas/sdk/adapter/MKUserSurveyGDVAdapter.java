/*
 * Fills a grid with one cell per survey gift: the count from nums, shown as "x" plus its text, and
 * an icon downloaded from the matching URL. Each getView starts its own download thread and posts
 * the decoded bitmap back to the view. Stale results are dropped through the view's tag.
 */
package com.mk.overseas.sdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * The gifts of one survey: a cell per gift with its icon, fetched from its URL, and its count.
 * The cell is the icon-and-label cell of the community grid.
 */
public class MKUserSurveyGDVAdapter extends BaseAdapter {
    private final Context context;
    private final String[] iconUrls;
    private final String[] nums;

    public MKUserSurveyGDVAdapter(Context context, String[] iconUrls, String[] nums) {
        this.context = context;
        this.iconUrls = iconUrls;
        this.nums = nums;
    }

    @Override
    public int getCount() {
        // The cell count comes from iconUrls, so nums must be at least as long or getView throws.
        return iconUrls.length;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; only its text and icon are replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(MKResourceUtil.getLayout(context, "mk_game_community_adapter"), parent, false);
        }
        ImageView icon = convertView.findViewById(MKResourceUtil.getId(context, "item_img"));
        TextView num = convertView.findViewById(MKResourceUtil.getId(context, "item_txt"));
        // A nums entry of "3" shows as "x3".
        num.setText("x" + nums[position]);
        loadIcon(icon, iconUrls[position]);
        return convertView;
    }

    private static void loadIcon(final ImageView icon, final String url) {
        // The tag records which URL this view now wants, for the check in the posted callback.
        icon.setTag(url);
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Views may only be changed on the UI thread, so the bitmap is posted to the view.
                icon.post(() -> {
                    // A download finishing after the view was recycled for another position must
                    // not overwrite the newer icon.
                    if (url.equals(icon.getTag())) {
                        icon.setImageBitmap(bitmap);
                    }
                });
            } catch (Exception e) {
                // A failed download is only logged; the view keeps whatever image it had.
                MKLogger.i("MKUserSurveyGDVAdapter", "gift icon " + url + ": " + e);
            }
        }).start();
    }
}
