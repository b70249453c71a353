/*
 * Lays its children out in one horizontal row, all sharing a top edge derived from the first
 * child's measured height and all stretched down to the bottom. With interval 0, each child gets
 * an equal share of the width. With any other interval, children keep their measured widths and
 * the row is centred with interval pixels between neighbours.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class RCHorizonView
extends FrameLayout {
    /**
     * Gap in pixels between children; 0 selects the equal-width layout.
     */
    private int interval = 0;

    public RCHorizonView(Context context) {
        super(context);
    }

    public RCHorizonView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RCHorizonView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are positioned only when the bounds changed; an unchanged layout pass leaves
        // them where they were.
        if (!changed) {
            return;
        }
        int childCount = this.getChildCount();
        if (childCount <= 0) {
            return;
        }
        int measuredWidth = this.getMeasuredWidth();
        View view = this.getChildAt(0);
        // Shared top edge is the first child's height above the bottom padding. It is clamped to
        // top so a tall first child is not placed above this view.
        int childEdge = bottom - view.getMeasuredHeight() - this.getPaddingBottom();
        if (childEdge < top) {
            childEdge = top;
        }
        if (this.interval == 0) {
            // split the width evenly between the children
            int childWidth = measuredWidth / childCount;
            int index = 0;
            while (index < childCount) {
                // The remainder of the integer division stays empty at the right. For example,
                // width 301 with 3 children gives 100-pixel cells ending at 300.
                this.getChildAt(index).layout(childWidth * index, childEdge, (index + 1) * childWidth, bottom);
                ++index;
            }
            return;
        }
        int totalWidth = 0;
        int index = 0;
        while (index < childCount) {
            totalWidth += this.getChildAt(index).getMeasuredWidth();
            ++index;
        }
        // center the children, separated by the interval
        int offset = (measuredWidth - totalWidth - (childCount - 1) * this.interval) / 2;
        // For example, width 300, two children of width 80 and interval 20 give (300-160-20)/2 =
        // 60. A row wider than the view gives a negative offset, which is clamped to 0, so the row
        // starts at left and overflows to the right.
        int childLeft = left + (offset < 0 ? 0 : offset);
        for (index = 0; index < childCount; ++index) {
            view = this.getChildAt(index);
            view.layout(childLeft, childEdge, childLeft + view.getMeasuredWidth(), bottom);
            childLeft += view.getMeasuredWidth() + this.interval;
        }
    }

    /**
     * Takes effect only at the next layout with changed bounds, since nothing here requests a
     * relayout.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }
}
