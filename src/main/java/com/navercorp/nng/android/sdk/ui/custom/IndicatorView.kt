/*
 * Draws one small dot view per page and follows paging events from PopupContent.Callback. update
 * rebuilds all dots and stores their count in maxIndicator, which updateVisibility reads, so
 * update should run first. onPageSelected only moves the selection among existing dots; the scroll
 * callbacks do nothing.
 */
package com.navercorp.nng.android.sdk.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import app.sdk.internal.core.main.ui.lifecycle.PopupContent
import com.navercorp.nng.android.sdk.R

class IndicatorView : LinearLayout, PopupContent.Callback {
    /**
     * Dot count from the last update; zero until then, which keeps updateVisibility hiding the
     * view.
     */
    var maxIndicator = 0

    @DrawableRes
    var indicatorBackgroundResId: Int = R.drawable.nng_selector_indicator

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    fun init() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    override fun updateVisibility(visibility: Boolean) {
        // A count of zero or less overrides the request, e.g. updateVisibility(true) with no dots
        // still gives GONE.
        this.visibility = if (maxIndicator <= 0) {
            GONE
        } else {
            when (visibility) {
                true -> VISIBLE
                false -> GONE
            }
        }
    }

    override fun update(currentIndex: Int, itemCount: Int) {
        // The dots are built anew for itemCount, with the one at currentIndex selected.
        removeAllViews()
        maxIndicator = itemCount
        for (i in 0 until maxIndicator) {
            val indicator = View(context)
            indicator.setBackgroundResource(indicatorBackgroundResId)
            // Each dot is 7dp square with 2.5dp on each side, so five dots span about 60dp.
            val layoutParams = LinearLayout.LayoutParams(7f.dp, 7f.dp)
            layoutParams.leftMargin = 2.5f.dp
            layoutParams.rightMargin = 2.5f.dp
            addView(indicator, layoutParams)
            indicator.isSelected = i == currentIndex
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        val childCount = childCount
        // A position at or past the dot count is ignored, leaving the old selection.
        if (position < childCount) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.isSelected = i == position
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Rounds to the nearest pixel; at density 2.0, 7f gives 14 and 2.5f gives 5.
     */
    val Float.dp: Int
        get() = (this * resources.displayMetrics.density + .5f).toInt()
}
