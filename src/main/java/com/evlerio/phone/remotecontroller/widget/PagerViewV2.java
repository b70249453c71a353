/*
 * Combines a tab title strip and a swipeable pager into one layout and keeps the two in step.
 * Tapping a tab reaches onTabSelected, which moves the pager through selectPage with smooth
 * scrolling. Swiping the pager forwards the scroll state, the pixel offset and the newly selected
 * position to the title. Page views live in the adapter created in initViews, and curPage is
 * changed only by selectPage. Callers can register one OnPageChangedListener and restyle the title
 * and indicator through the pass-through setters.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.xiaomi.mitv.assistantcommon.R;
import android.support.v4.view.ViewPager;
import adapter.PageViewAdapter;

import java.util.ArrayList;

public class PagerViewV2
extends RelativeLayout
implements PagerBaseTitle.OnPagerTitleListener,
ViewPager.OnPageChangeListener {
    /**
     * Index last chosen through selectPage; starts at 0, which matches the pager's first item. A
     * swipe reaches only onPageSelected, so a swipe leaves this value as it was.
     */
    private int curPage = 0;
    private PageViewAdapter pageAdapter;
    private ViewPagerEx pager;
    private PagerTitleV2 pagerTitle;
    private OnPageChangedListener onPageChangedListener;
    private Context context;

    public PagerViewV2(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Both constructors build the child views at once, so the title, pager and adapter exist
        // before any setter runs.
        this.initViews();
    }

    public PagerViewV2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initViews();
    }

    /**
     * Builds the title first and gives it a fixed id so the pager can be placed relative to it.
     * This object then listens to both the title and the pager, so events flow both ways.
     */
    private void initViews() {
        this.context = this.getContext();
        this.pagerTitle = new PagerTitleV2(this.context);
        this.pagerTitle.setId(100);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title spans the full width and takes
        // its own height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        this.pagerTitle.setLayoutParams(layoutParams);
        this.pagerTitle.setOnPagerTitleListener(this);
        this.addView(this.pagerTitle);
        this.pager = new ViewPagerEx(this.context);
        this.pager.setBackgroundResource(R.drawable.transparent);
        // MATCH_PARENT on both axes lets the pager fill all the space left under the title.
        layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // place the pager below the title (id 100)
        layoutParams.addRule(3, 100);
        this.pager.setLayoutParams(layoutParams);
        this.pager.setVerticalScrollBarEnabled(false);
        this.pager.setHorizontalScrollBarEnabled(false);
        this.pager.setOnPageChangeListener(this);
        this.addView(this.pager);
        this.pageAdapter = new PageViewAdapter(this.context);
        // getPageCount and getCurView later read pages through this adapter, and setPageViews
        // fills it.
        this.pager.setAdapter(this.pageAdapter);
    }

    public void setComposedPageChangeListener(PageChangeListenerAdapter pageChangeListenerAdapter) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.pagerTitle.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the pixel offset reaches the title; the fractional positionOffset is dropped here.
        this.pagerTitle.onPageScrolled(position, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Highlights the swiped-to tab without touching curPage or notifying
        // onPageChangedListener.
        this.pagerTitle.setCurrentTab(position);
    }

    @Override
    public void onTabSelected(PagerBaseTitle pagerBaseTitle, int index) {
        this.setCurPage(index);
    }

    /**
     * Moves the title and pager only when page differs from curPage, but notifies the listener on
     * every call. For example, with curPage 2, selectPage(2, true) scrolls nothing and still
     * reports 2, while selectPage(3, false) jumps to 3 without animation and reports 3. No range
     * check is made on page.
     */
    public void selectPage(int page, boolean smoothScroll) {
        if (this.curPage != page) {
            this.curPage = page;
            this.pagerTitle.setCurrentTab(page);
            this.pager.setCurrentItem(page, smoothScroll);
        }
        if (this.onPageChangedListener != null) {
            this.onPageChangedListener.onPageChanged(page);
        }
    }

    public int getCurPage() {
        return this.curPage;
    }

    /**
     * Returns null when curPage is out of range, for example when the adapter has no pages (count
     * 0) and curPage is 0. Otherwise it indexes the adapter's view list directly.
     */
    public View getCurView() {
        int pageCount = this.getPageCount();
        if (this.curPage < 0 || this.curPage >= pageCount) {
            return null;
        }
        return this.pageAdapter.getViews().get(this.curPage);
    }

    public OnPageChangedListener getOnPageChangedListener() {
        return this.onPageChangedListener;
    }

    public int getPageCount() {
        return this.pageAdapter.getCount();
    }

    public ViewPagerEx getPager() {
        return this.pager;
    }

    public PagerTitleV2 getPagerTitle() {
        return this.pagerTitle;
    }

    /**
     * Always scrolls smoothly; this is the path taken when a tab is tapped.
     */
    public void setCurPage(int page) {
        this.selectPage(page, true);
    }

    public void setIndicatorBackgroundResource(int resId) {
        this.pagerTitle.setIndicatorBackgroundResource(resId);
    }

    public void setIndicatorInvisible(boolean invisible) {
        this.pagerTitle.setIndicatorInvisible(invisible);
    }

    public void setIndicatorMoveListener(PagerBaseTitle.OnIndicatorMoveListener onIndicatorMoveListener) {
        this.pagerTitle.setIndicatorMoveListener(onIndicatorMoveListener);
    }

    public void setIndicatorScrollEnable(boolean enabled) {
        this.pagerTitle.setIndicatorScrollEnabled(enabled);
    }

    public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener) {
        this.onPageChangedListener = onPageChangedListener;
    }

    public void setPageViews(ArrayList<View> arrayList) {
        this.pageAdapter.setViews(arrayList);
    }

    public void setPageViews(View[] views) {
        this.pageAdapter.setPageViewArray(views);
    }

    public void setTabBackgroundResource(int resId) {
        this.pagerTitle.setTabBackgroundResource(resId);
    }

    public void setTabBottom(int bottom) {
        this.pagerTitle.setTabBottom(bottom);
    }

    public void setTabInterval(int interval) {
        this.pagerTitle.setTabInterval(interval);
    }

    public void setTabOnTouchListener(PagerBaseTitle.OnTabTouchListener onTabTouchListener) {
        this.pagerTitle.setTabOnTouchListener(onTabTouchListener);
    }

    public void setTabs(ArrayList<View> arrayList) {
        this.pagerTitle.setTabs(arrayList);
    }

    public void setTitleBackgroundResource(int resId) {
        this.pagerTitle.setBackgroundResource(resId);
    }

    public void setViewPageBackgroundResource(int resId) {
        this.pager.setBackgroundResource(resId);
    }

    /**
     * Gives empty bodies for all three pager callbacks, so a subclass overrides only the ones it
     * needs.
     */
    public static class PageChangeListenerAdapter
    implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    /**
     * Fired by selectPage with the requested page, whether or not the page actually changed.
     */
    public static interface OnPageChangedListener {
        public void onPageChanged(int page);
    }

}
