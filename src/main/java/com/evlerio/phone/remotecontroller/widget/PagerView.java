/*
 * Lays out a tab title bar above a swipeable page container and keeps the two in step. A tab tap
 * reaches onTitleSelected, which calls setCurPage and then selectPage, and that moves both the
 * title bar and the pager. A swipe raises the pager callbacks, which update the title bar and are
 * then passed on to an optional broadcaster. Most setters hand their value straight to the title
 * bar, the pager or the adapter.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import android.support.v4.view.ViewPager;

import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;

import java.util.ArrayList;

import adapter.PageViewAdapter;

public class PagerView extends LinearLayout
		implements TitleSelectListener, ViewPager.OnPageChangeListener {
	private Context context;// 本类上下文
	private ViewPagerEx viewPager;// 滑动容器
	private PagerTitle titleBar;// 标题栏
	private PageViewAdapter adapter;// 页面适配器
	/**
	 * Optional receiver for the raw pager callbacks; each callback checks it for null before
	 * passing the event on.
	 */
	private PageChangeBroadcaster composedListener;
	/**
	 * Notified by selectPage, even when the requested page is already current.
	 */
	private IndexChangeListener pageChangedListener;
	/**
	 * Written only in selectPage, so swipes reported through onPageSelected leave it unchanged.
	 */
	private int curPage = 0;

	public PagerView(Context context) {
		super(context);
		initView();
	}

	public PagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public PagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Builds the children once, from whichever constructor ran, and reads the context from the
	 * view itself.
	 */
	private void initView()
	{
		this.context = getContext();
		setOrientation(VERTICAL);
		// 自定义ｂａｒ
		titleBar = new PagerTitle(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleBar.setLayoutParams(lp);
		titleBar.setOnPagerTitleListener(this);
		// The title bar is added before the pager so that, in the vertical layout, it sits on top
		// and the pager fills the remaining height.
		addView(titleBar);

		// Pages
		viewPager = new ViewPagerEx(context);
		viewPager.setBackgroundResource(DrawableIds.transparent);	
		
		LayoutParams pages = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewPager.setLayoutParams(pages);
		viewPager.setVerticalScrollBarEnabled(false);
		viewPager.setHorizontalScrollBarEnabled(false);
		viewPager.setOnPageChangeListener(this);
		addView(viewPager);

		// The adapter starts out empty; pages appear only after setPageViews passes a list or an
		// array to it.
		adapter = new PageViewAdapter(context);
		
		viewPager.setAdapter(adapter);

	}

	@Override
	public void onPageSelected(int position) {
		// The tab highlight follows the pager before any outside listener hears about the change.
		titleBar.selectTab(position);

		if (composedListener != null)
			composedListener.onPageSelected(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The pixel offset lets the title bar move its indicator in step with a partial swipe.
		titleBar.updateIndicatorOffset(position, positionOffsetPixels);
		if (composedListener != null)
			composedListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	/**
	 * 滑动indicator
	 * @param indicatorDrawable
	 * @param indicatorWidth
	 * @param indicatorHeight
	 */
	public void scrollIndicator(int indicatorDrawable, int indicatorWidth, int indicatorHeight) {
		titleBar.setIndicatorStyle(indicatorDrawable, indicatorWidth, indicatorHeight);
	}

	/**
	 * 切换到第{@code page}个页面.
	 * @param page
	 */
	public void selectPage(int page,boolean anim) {
		// The tab and the pager are touched only when the index changes; for example, if curPage
		// is 0, selectPage(0, true) only calls the listener with 0, while selectPage(2, true)
		// stores 2, selects tab 2 and animates the pager to page 2.
		if (curPage != page){
			curPage = page;
			titleBar.selectTab(page);
			viewPager.setCurrentItem(page,anim);
		}
		if (this.pageChangedListener != null){
			pageChangedListener.onIndexChanged(page);
		}
	}
	
	@Override
	public void onTitleSelected(PagerBaseTitle titleBar, int position) {
		// Tab taps always animate, because setCurPage passes true.
		setCurPage(position);
	}

	@Override
	public void onPageScrollStateChanged(int tab) {
		// The scroll state goes to the title bar first, then to the broadcaster.
		titleBar.onPageScrollStateChanged(tab);
		if (composedListener != null)
			composedListener.onPageScrollStateChanged(tab);
	}

	/**
	 * get the current page index
	 * @return
	 */
	public int getCurPage(){
		return this.curPage;
	}

	public View getCurView(){
		int count = getPageCount();
		View v = null;
		// The range check returns null when there are no pages (count 0) or when curPage is past
		// the end of a shorter page list.
		if (curPage >= 0 && curPage < count){
			v = adapter.getPageViews().get(curPage);
		}
		return v;
	}

	public IndexChangeListener getOnPageChangedListener(){
		return this.pageChangedListener;
	}

	/**
	 * get page view count
	 * @return
	 */
	public int getPageCount(){
		return   this.adapter.getCount();
	}


	public ViewPagerEx getPager() {
		return viewPager;
	}

	///////////////////////////////////////////////////////////////
	////       Broadcaster functions  自定义
	//////////////////////////////////////////////////////////////
	/**
	 * 用于接收指针滑动事件
	 * @param listener page change listener
	 */
	public void setComposedPageChangeListener(PageChangeBroadcaster listener) {
		this.composedListener = listener;
	}

	/**
	 * to change Current Page view;
	 * @param pos
	 */
	public void setCurPage(int pos){
		selectPage(pos,true);
	}

	public void setIndicatorBackgroundResource(int resId) {
		titleBar.setIndicatorBackgroundResource(resId);
	}

	public void setIndicatorInvisible(boolean visibility) {
		this.titleBar.setIndicatorInvisible(visibility);
	}

	public void setIndicatorMoveListener(ScrollStateListener iml) {
		titleBar.setIndicatorMoveListener(iml);
	}

	public void setIndicatorScrollEnable(boolean v) {
		this.titleBar.setIndicatorScrollEnabled(v);
	}


	/**
	 * 当页面改变时回调.
	 * 
	 * @param listener View change listener
	 */
	public void setOnPageChangedListener(IndexChangeListener listener){
		this.pageChangedListener = listener;
	}

	public void setPageViews(ArrayList<View> pageViews) {
		// Page content is owned by the adapter; this view keeps no copy of the list.
		adapter.setPageViewList(pageViews);
	}

	public void setPageViews(View[] pageViews) {
		adapter.setPageViewArray(pageViews);
	}

	public void setTabBackgroudResource(int[] backgrounds) {
		this.titleBar.setTabBackgroudResource(backgrounds);
	}

	public void setTabBottom(int bottomHeight) {
		this.titleBar.setTabPaddingVerticalRes(bottomHeight);
	}

	public void setTabInterval(int interval) {
		titleBar.setTabPaddingHorizontalRes(interval);
	}

	public void setTabOnTouchListener(ItemRangeListener iml) {
		this.titleBar.setTabOnTouchListener(iml);
	}

	public void setTabTextSize(int size) {
		titleBar.setTextSizeRes(size);
	}

	public void setTabTextStyle(int style) {
		titleBar.setTabTextStyle(style);
	}

	/**
	 * 设置tab标题
	 * @param titles tab titles
	 */
	public void setTabs(CharSequence[] titles) {
		titleBar.setTabs(titles);
	}

	public void setTabsClickable(boolean clickable){
		titleBar.setPagerTitleClickable(clickable);
	}
	
	/**
	 * 设定页面 背景
	 * @param resId resource id
	 */
	public void setViewPageBackgroundResource(int resId) {
		viewPager.setBackgroundResource(resId);
	}


}
