/*
 * Tabbed pager: a PagerTitleV2 tab bar stacked above a ViewPagerEx inside a FrameLayout, with the
 * pages supplied through a PageViewAdapter. The view listens to both children and keeps them in
 * step. Scroll and selection events from the pager are forwarded to the title, and a tab selected
 * in the title goes through setCurrentItem to selectPage, which moves both title and pager and
 * notifies the PageChangedListener. curPage holds the index last set through selectPage and drives
 * getCurPage and getCurView. Most other public methods pass settings straight to the title, the
 * pager or the adapter.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adapter.PageViewAdapter;
import com.evlerio.phone.remotecontroller.widget.PagerBaseTitle;
import com.evlerio.phone.remotecontroller.widget.PagerTitleV2;
import com.evlerio.phone.remotecontroller.widget.ViewPagerEx;
import com.xiaomi.mitv.assistantcommon.R;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

public class PagerViewV3 extends FrameLayout implements PagerBaseTitle.OnPagerTitleListener, ViewPager.OnPageChangeListener {

    private Context context;
    private PageViewAdapter pageAdapter;
    private PageChangedListener pageChangedListener;
    private PagerTitleV2 titleView;
    private ViewPagerEx pager;
    /**
     * Changes only in selectPage; a swipe updates the title through onPageSelected but leaves this
     * value unchanged.
     */
    private int curPage = 0;

    public static interface PageChangedListener
    {
        public abstract void onPageChanged(int index);
    }

    public PagerViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PagerViewV3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews(){
        this.context = getContext();
        //titleBar
        titleView  = new PagerTitleV2(context);
        // Fixed id 100 identifies the title view among this layout's children.
        titleView.setId(100);
        LayoutParams layoutParams =new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,(int)getResources().getDimension(R.dimen.main_activity_v2_titlebar_height));
        titleView.setLayoutParams(layoutParams);
        titleView.setOnPagerTitleListener(this);
        addView(titleView,0);// add title first,then content position is 1 

        pager = new ViewPagerEx(context);
        pager.setBackgroundResource(R.drawable.transparent);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // FrameLayout overlays its children, so the pager gets a top margin equal to the title
        // height and starts just below the tab bar instead of under it.
        layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.main_activity_v2_titlebar_height), 0, 0);
        pager.setLayoutParams(layoutParams);
        pager.setVerticalScrollBarEnabled(false);
        pager.setHorizontalScrollBarEnabled(false);
        pager.setOnPageChangeListener(this);
        addView(pager, 1);

        // The adapter starts empty and is filled later by setPageViews.
        pageAdapter = new PageViewAdapter(context);
        pager.setAdapter(pageAdapter);

    }

    @Override
    public void onPageSelected(int position)
    {
        // After a swipe only the title follows; neither curPage nor the PageChangedListener is
        // touched here.
        this.titleView.setCurrentTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // positionOffset is not passed on; the title receives only the page index and the pixel
        // offset.
        this.titleView.onPageScrolled(position, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        this.titleView.onPageScrollStateChanged(state);
    }

    @Override
    public void onTabSelected(PagerBaseTitle tab, int curSelectedTabIndex)
    {
        // A tab tap goes through selectPage with smooth scrolling.
        setCurrentItem(curSelectedTabIndex);
    }

    /**
     * 移动title bar上的 indicator,顺便把页面切换到相应的index
     * @param index 页面index
     * @param isSmooth 是否平滑
     */
    public void selectPage(int index,boolean isSmooth)
    {
        // Title and pager move only when index differs from curPage, but the listener below is
        // called either way; selectPage(2, true) called twice moves once and notifies twice. index
        // is not range-checked here.
        if (curPage != index) {
            curPage = index;
            titleView.setCurrentTab(index);
            pager.setCurrentItem(index, isSmooth);
        }
        if (null != pageChangedListener) {
            pageChangedListener.onPageChanged(index);
        }
    }
    
    /**
     * 单纯移动titlebar上的indicator（滑动）
     */
    public void scrollTabs(int dx ,int dy)
    {
        this.titleView.scrollIndicator(dx, dy);
    }

    public int getCurPage() {
        return curPage;
    }

    public View getCurView() {
        final int pageCount = getPageCount();
        // Returns null for an index outside the adapter's range; for example, any curPage gives
        // null while the adapter has no pages (count 0).
        if (this.curPage < 0 || this.curPage >= pageCount) {
            return null;
        }

        return pageAdapter.getPageViews().get(curPage);
    }

    public PageChangedListener getOnPageChangedListener() {
        return this.pageChangedListener;
    }

    public int getPageCount() {
        return pageAdapter.getCount();
    }

    public ViewPagerEx getPager() {
        return pager;
    }

    public PagerTitleV2 getPagerTitle() {
        return titleView;
    }

    /**
     * Always scrolls smoothly; selectPage(index, false) switches pages without animation.
     */
    public void setCurrentItem(int index) {
        selectPage(index, true);
    }

    public void setIndicatorBackgroundResource(int drawableResId) {
        this.titleView.setIndicatorBackgroundResource(drawableResId);
    }

    public void setIndicatorInvisible(boolean invisible) {
        this.titleView.setIndicatorInvisible(invisible);
    }

    public void setIndicatorMoveListener(PagerBaseTitle.OnIndicatorMoveListener l) {
        this.titleView.setIndicatorMoveListener(l);
    }

    public void setIndicatorScrollEnable(boolean enabled) {
        this.titleView.setIndicatorScrollEnabled(enabled);
    }

    public void setOnPageChangedListener(PageChangedListener l) {
        this.pageChangedListener = l;
    }

    /**
     * selectPage uses one index for both tab and page, so a page's position here pairs it with the
     * tab at the same position in setTabs.
     */
    public void setPageViews(View[] pageViews)
    {
        pageAdapter.setPageViewArray(pageViews);
    }

    public void setPageViews(ArrayList<View> pageViews)
    {
        pageAdapter.setPageViewList(pageViews);
    }

    public void setTabBackgroundResource(int resId) {
        this.titleView.setTabBackgroundResource(resId);
    }

    public void setTabBottom(int tabBottom) {
        this.titleView.setTabBottom(tabBottom);
    }

    public void setTabInterval(int interval) {
        this.titleView.setTabInterval(interval);
    }

    public void setTabOnTouchListener(PagerBaseTitle.OnTabTouchListener l) {
        this.titleView.setTabOnTouchListener(l);
    }

    public void setTabs(ArrayList<? extends View> views) {
        this.titleView.setTabs(views);
    }

    public void setTitleBackgroundResource(int drawableResId) {
        this.titleView.setBackgroundResource(drawableResId);
    }

    public void setViewPageBackgroundResource(int drawableResId) {
        pager.setBackgroundResource(drawableResId);
    }

    public void setComposedPageChangeListener(SimplePageChangeListener listener) {
    }


    /**
     * Empty bodies for all three callbacks, so a subclass overrides only the ones it needs.
     */
    public static class SimplePageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageSelected(int pagePosition)
        {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
        }
    }
}
