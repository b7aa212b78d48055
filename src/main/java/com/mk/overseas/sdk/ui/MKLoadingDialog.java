/*
 * A modal spinner dialog: it inflates the loading layout with the SDK's dialog style and sets the
 * spin animation on its image when it is built. Taps outside the dialog are ignored, but the back
 * key still cancels it.
 */
package com.mk.overseas.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKLoadingDialog extends Dialog {
    public MKLoadingDialog(Context context) {
        super(context, MKResourceUtil.getStyle(context, "mk_loading_dialog"));

        setCanceledOnTouchOutside(false);
        View loadingview = View.inflate(context, MKResourceUtil.getLayout(context, "mk_loading"), null);
        ImageView loadingImage = loadingview.findViewById(MKResourceUtil.getId(context, "mk_loading_img"));
        Animation loadingAnim = AnimationUtils.loadAnimation(loadingview.getContext(),

                MKResourceUtil.getAnim(context, "mk_loading_anim"));

        // The animation is set once, at construction, not on each call to show().
        loadingImage.startAnimation(loadingAnim);
        setCancelable(true);

        setContentView(loadingview);
    }
}
