/*
 * Shows the game's community links as a grid. The SDK supplies the list of community names, and
 * each name is paired with an icon through a fixed name-to-drawable table; both go to the adapter
 * as parallel arrays. Tapping the close row or the close icon finishes the screen.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.adapter.MKGameCommunityAdapter;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MKGameCommunityActivity extends MKBaseActivity {
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            setContentView(MKResourceUtil.getLayout(this, "mk_game_community_activity"));
        } else {
            setContentView(MKResourceUtil.getLayout(this, "mk_game_community_activity_landscape"));
        }

        mContext = this;

        findViews();
    }

    private void findViews() {
        // Keys must match the SDK's names exactly, case included, because the HashMap lookup is
        // exact.
        Map<String, String> gameCommImgList = new HashMap<>();
        gameCommImgList.put("Facebook", "mk_game_community_facebook");
        gameCommImgList.put("Instagram", "mk_game_community_instagram");
        gameCommImgList.put("Discord", "mk_game_community_discord");
        gameCommImgList.put("Reddit", "mk_game_community_reddit");
        gameCommImgList.put("Twitter", "mk_game_community_twitter");
        gameCommImgList.put("Bahamut", "mk_game_community_bahamut");

        ArrayList<String> gameCommList = MKOverseasSDK.getInstance().getGameCommList();
        // The two arrays share one index, so imgs[i] is the icon for strList[i]. For a list
        // [Discord, Twitter], strList becomes {Discord, Twitter} and imgs holds the ids for
        // mk_game_community_discord and then mk_game_community_twitter.
        int[] imgs = new int[gameCommList.size()];
        String[] strList = new String[gameCommList.size()];
        MKLogger.i(TAG, "" + gameCommList.size());
        // With an empty list the loop never runs and the grid is left empty.
        for (int i = 0; i < gameCommList.size(); i++) {
            MKLogger.i(TAG, gameCommList.get(i));
            strList[i] = gameCommList.get(i);
            imgs[i] = MKResourceUtil.getDrawable(gameCommImgList.get(gameCommList.get(i)));
        }
        GridView mk_gridview = findViewById(MKResourceUtil.getId(mContext, "mk_gridview"));
        mk_gridview.setAdapter(new MKGameCommunityAdapter(mContext, imgs, strList));
        LinearLayout mk_close_ll = findViewById(MKResourceUtil.getId(mContext, "mk_close_ll"));
        ImageView mk_close_img = findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
        // The row and the icon both close the screen, so either one works as a tap target.
        mk_close_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
