/*
 * Draws a row of small page dots, one per ViewPager page, and highlights the current one.
 * setupViewPager adds one dot per adapter item and selects the first. After that, the owner calls
 * setSelectedIndex on each page change. That call toggles each dot's selected state, and the
 * background selector drawable shows the matching look.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol.rcmode;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util2.ScreenUtils;
import com.xiaomi.mitv.phone.assistant.R;

public class RCModeViewIndicator extends LinearLayout {

    /**
     * Dot size and spacing are fixed in dp and converted to pixels once per instance: 12 by 6 dp,
     * with 9 dp on each side.
     */
    private final int itemWidth = ScreenUtils.dp2px(getContext(), 12);
    private final int itemHeight = ScreenUtils.dp2px(getContext(), 6);
    private final int itemMargin = ScreenUtils.dp2px(getContext(), 9);

    public RCModeViewIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RCModeViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setupViewPager(ViewPager viewPager) {
        if (viewPager == null) {
            return;
        }

        // Dots are appended, not replaced, so calling this twice doubles the row; the adapter must
        // already be set on the pager.
        addIndicators(viewPager.getAdapter().getCount());
        setSelectedIndex(0);
    }

    private void addIndicators(int count) {
        for (int i = 0; i < count; i++) {
            addView(createIndicatorView());
        }
    }

    protected View createIndicatorView() {
        View view = new View(getContext());

        view.setBackground(getResources().getDrawable(R.drawable.selector_rc_mode_indicator));

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(itemWidth, itemHeight);
        layoutParams.leftMargin = layoutParams.rightMargin = itemMargin;

        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * An index outside 0 to childCount-1 leaves every dot unselected.
     */
    public void setSelectedIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View indicator = getChildAt(i);
            if (indicator != null) {
                indicator.setSelected(i == index);
            }
        }
    }

    /**
     * Dots are built with MarginLayoutParams, and addView converts them here; copying from the
     * margin params keeps the 9 dp side margins.
     */
    @Override
    protected LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LinearLayout.LayoutParams) {
            return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) p);
        } else if (p instanceof ViewGroup.MarginLayoutParams) {
            return new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) p);
        }
        return super.generateLayoutParams(p);
    }
}
