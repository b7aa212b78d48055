/*
 * Horizontal row that first lets LinearLayout measure itself, then remeasures its visible children
 * to shrink one weighted child so it fits beside the unweighted ones. The gravity given to
 * setGravity is kept in a field because it picks the walk order: with right gravity the children
 * are walked from last to first, otherwise from first to last. Both walks add up the child widths,
 * track the tallest child, clamp the last weighted child they meet and set the layout's own size.
 * onLayout only defers to LinearLayout, which places children using these measured sizes.
 */
package com.navercorp.nng.android.sdk.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class PriorityLinearLayout extends LinearLayout {

    /**
     * Written only by setGravity. onMeasure reads it to choose the walk direction.
     */
    public int gravity;

    public PriorityLinearLayout(final Context context) {
        super(context);
    }

    public PriorityLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PriorityLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // LinearLayout measures everything first. The helpers below then remeasure the children
        // and replace the measured dimension it set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With right gravity the children are measured from the last one
        if (((this.gravity & Gravity.RIGHT) == Gravity.RIGHT)) {
            // END and FILL_HORIZONTAL hold the bits of RIGHT, so they also take this branch.
            useRtlMeasureSpec(widthMeasureSpec, heightMeasureSpec);
        } else {
            useLtrMeasureSpec(widthMeasureSpec, heightMeasureSpec);
        }

    }

    private void setMeasuredDimension(int childState, int widthMeasureSpec, int heightMeasureSpec, int maxHeight, int totalWidth) {

        // Width is the sum of the children's measured widths without their margins, plus
        // horizontal padding, resolved against the width spec. Height is the tallest child plus
        // vertical padding, but never less than the suggested minimum height.
        setMeasuredDimension( resolveSizeAndState( totalWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec, childState ) | 0x40000000, resolveSizeAndState( Math.max( maxHeight, getSuggestedMinimumHeight() ), heightMeasureSpec, 0x40000000 ) );

    }

    /**
     * Walks from the last child to the first and skips children that are not VISIBLE. Since each
     * weighted child replaces the one stored before it, the one finally clamped is the weighted
     * child with the lowest index.
     */
    private void useRtlMeasureSpec(int widthMeasureSpec, int heightMeasureSpec) {
        View weightChild = null;

        int maxHeight = 0, totalWidth = 0, heightWeight = 0, widthWeight = 0;

        int weightLeft = 0;

        int count = this.getChildCount();

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // The width the children may share inside the horizontal padding.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();

        for (int i = count - 1; i >= 0; i--) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
                int currentChildWidth = child.getMeasuredWidth();
                int currentChildHeight = child.getMeasuredHeight();
                maxHeight = Math.max(maxHeight, currentChildHeight);
                totalWidth += currentChildWidth;

                final LayoutParams lp =  (LayoutParams) child.getLayoutParams();
                int widthWithMargins = currentChildWidth + lp.leftMargin + lp.rightMargin;

                if (lp.weight <= 0) {
                    // Unweighted children reserve their full width, margins included, before the
                    // weighted child gets what is left.
                    weightLeft += widthWithMargins;
                } else {
                    weightChild = child;
                    widthWeight = widthWithMargins;
                    heightWeight = currentChildHeight;
                }
            }
        }

        if (weightChild != null) {
            // Example: parentWidth 300 with unweighted children taking 120 and 80 gives weightLeft
            // 200. A weighted child first measured at 150 wide with margins then gets min(100,
            // 150) = 100 as its exact width. totalWidth was summed before this step, so it still
            // holds the child's first width.
            int weightSpec = MeasureSpec.makeMeasureSpec(Math.min(parentWidth - weightLeft, widthWeight), MeasureSpec.EXACTLY);
            // The height is fixed to the child's first measured height, so only its width changes.
            weightChild.measure( weightSpec, MeasureSpec.makeMeasureSpec( heightWeight, MeasureSpec.EXACTLY ) );
        }

        int childState = 0;
        maxHeight += this.getPaddingTop() + this.getPaddingBottom();

        setMeasuredDimension(childState, widthMeasureSpec, heightMeasureSpec, maxHeight, totalWidth);
    }

    /**
     * Same steps as useRtlMeasureSpec but walking from first to last, so the clamped child is the
     * weighted child with the highest index.
     */
    private void useLtrMeasureSpec(int widthMeasureSpec, int heightMeasureSpec) {
        View weightChild = null;

        int maxHeight = 0, totalWidth = 0, heightWeight = 0, widthWeight = 0;

        int weightLeft = 0;

        int count = this.getChildCount();

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();

        for (int i = 0; i < count; ++i) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
                int currentChildWidth = child.getMeasuredWidth();
                int currentChildHeight = child.getMeasuredHeight();
                maxHeight = Math.max(maxHeight, currentChildHeight);
                totalWidth += currentChildWidth;

                final LayoutParams lp =  (LayoutParams) child.getLayoutParams();

                int widthWithMargins = currentChildWidth + lp.leftMargin + lp.rightMargin;
                    
                if (lp.weight <= 0) {
                    weightLeft += widthWithMargins;
                } else {
                    weightChild = child;
                    widthWeight = widthWithMargins;
                    heightWeight = currentChildHeight;
                }
            }
        }

        if (weightChild != null) {
            int weightSpec = MeasureSpec.makeMeasureSpec(Math.min(parentWidth - weightLeft, widthWeight), MeasureSpec.EXACTLY);
            weightChild.measure( weightSpec, MeasureSpec.makeMeasureSpec( heightWeight, MeasureSpec.EXACTLY ) );
        }

        int childState = 0;
        maxHeight += this.getPaddingTop() + this.getPaddingBottom();

        setMeasuredDimension(childState, widthMeasureSpec, heightMeasureSpec, maxHeight, totalWidth);
    }

    @Override
    public void setGravity(int gravity) {
        // Keeps the value exactly as passed in, not the value LinearLayout may add default bits
        // to, so the RIGHT test in onMeasure sees what the caller set.
        super.setGravity(gravity);
        this.gravity = gravity;
    }
}
