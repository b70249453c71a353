/*
 * Draws a row of small bar views, one per page of a ViewPager's adapter, and marks one of them as
 * selected. The dp sizes are converted to pixels once in the constructor. setupViewPager builds
 * the bars and selects the first, and callers then move the selection with setSelectedPosition.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol.rcmode;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.mitv.phone.assistant.R;

import app.util2.ScreenUtils;

public class RCModeViewIndicator extends LinearLayout {
    private final int itemWidth;
    private final int itemHeight;
    private final int itemMargin;

    public RCModeViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCModeViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each bar is 12 × 6 dp with 9 dp on both sides, so neighbouring bars sit 18 dp apart.
        itemWidth = ScreenUtils.dp2px(getContext(), 12f);
        itemHeight = ScreenUtils.dp2px(getContext(), 6f);
        itemMargin = ScreenUtils.dp2px(getContext(), 9f);
    }

    private void addItems(int count) {
        // Appends without clearing, so calling setupViewPager again adds a second set of bars.
        for (int i = 0; i < count; i++) {
            addView(createItemView());
        }
    }

    protected View createItemView() {
        View itemView = new View(getContext());
        // setSelectedPosition later changes only each bar's selected flag; this drawable stays as
        // set here.
        itemView.setBackground(getResources().getDrawable(R.drawable.gray_rect));
        MarginLayoutParams layoutParams = new MarginLayoutParams(itemWidth, itemHeight);
        layoutParams.leftMargin = itemMargin;
        layoutParams.rightMargin = itemMargin;
        itemView.setLayoutParams(layoutParams);
        return itemView;
    }

    public void setSelectedPosition(int position) {
        // A position outside 0 to childCount-1 leaves every bar unselected.
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            if (itemView != null) {
                itemView.setSelected(i == position);
            }
        }
    }

    public void setupViewPager(ViewPager viewPager) {
        if (viewPager == null) {
            return;
        }
        // The pager must already have an adapter. The count is read once, so later adapter changes
        // don't change the number of bars.
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        addItems(pagerAdapter.getCount());
        setSelectedPosition(0);
    }

    @Override
    protected LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // addView passes the bars' MarginLayoutParams through here, and converting them keeps the
        // 9 dp margins. The LinearLayout check comes first because that class is itself a
        // MarginLayoutParams subclass, and copying it keeps weight and gravity.
        if (p instanceof LinearLayout.LayoutParams) {
            return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            return new LinearLayout.LayoutParams((MarginLayoutParams) p);
        }
        return super.generateLayoutParams(p);
    }
}
