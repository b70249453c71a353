/*
 * Row of dot views marking which banner a looping RecyclerView is showing. setup reads the
 * LoopPagerAdapter from the RecyclerView and hides the indicator for zero or one banner. Otherwise
 * it resizes the dot count to the real banner count and selects the first dot. selectDot then maps
 * a virtual adapter position back to a real index and marks only that dot as selected.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.banner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util2.ScreenUtils;

public class BannerIndicator extends LinearLayout {

    private final int mDotWidth = ScreenUtils.dp2px(getContext(), 5 /* dp */);
    private final int mDotHeight = ScreenUtils.dp2px(getContext(), 5 /* dp */);
    private final int mDotMargin = ScreenUtils.dp2px(getContext(), 2 /* dp */);

    private LoopPagerAdapter mAdapter;

    public BannerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Appends dots until the child count reaches newCount; does nothing if there are already that
     * many.
     */
    private void addDots(int newCount) {
        int currentCount = getChildCount();
        while (currentCount < newCount) {
            currentCount ++;
            addView(createDot());
        }
    }

    /**
     * Removes children from the end until at most newCount remain; with 5 dots and a newCount of
     * 3, it removes index 4 and then index 3.
     */
    private void removeDots(int newCount) {
        int currentCount = getChildCount();
        while (currentCount -1 >= newCount) {
            currentCount --;
            removeViewAt(currentCount);
        }
    }

    protected View createDot() {
        View dot = new View(getContext());
        dot.setBackground(getResources().getDrawable(R.drawable.bg_dot));
        // Each dot is 5 by 5 dp with a 2 dp margin on each side.
        LinearLayout.MarginLayoutParams lp = new MarginLayoutParams(mDotWidth, mDotHeight);
        lp.leftMargin = mDotMargin;
        lp.rightMargin = mDotMargin;
        dot.setLayoutParams(lp);

        return dot;
    }

    public void selectDot(int pos) {
        // Does nothing until setup has found a looping adapter.
        if (mAdapter == null)
            return;

        // Maps a virtual position to a real one; with 4 banners, position 1073741821 becomes dot
        // 1.
        pos = mAdapter.getRealPosition(pos);
        for (int i = 0; i < getChildCount(); i ++) {
            View dot = getChildAt(i);
            if (dot != null) {
                dot.setSelected(i == pos);
            }
        }
    }

    public void setup(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }

        if (!(recyclerView.getAdapter() instanceof LoopPagerAdapter)) {
            return;
        }

        mAdapter = (LoopPagerAdapter) recyclerView.getAdapter();

        int actualCount = mAdapter.getRealCount();
        // With zero or one banner the indicator is gone and its existing dots are left as they
        // are.
        if (isSingleItem(actualCount)) {
            this.setVisibility(GONE);
            return;
        } else
            this.setVisibility(VISIBLE);


        // Trimming and then adding leaves exactly actualCount dots; with 2 existing dots and 4
        // needed, 2 are added.
        removeDots(actualCount);
        addDots(actualCount);

        selectDot(0);
    }

    private boolean isSingleItem(int actualCount) {
        return actualCount <= 1;
    }

    public BannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Converts incoming params while keeping margins: LinearLayout params are copied whole,
        // other MarginLayoutParams (as set by createDot) keep their margins, and anything else
        // gets the default conversion.
        if (p instanceof LinearLayout.LayoutParams) {
            return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) p);
        }

        if (p instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }

        return super.generateLayoutParams(p);
    }
}
