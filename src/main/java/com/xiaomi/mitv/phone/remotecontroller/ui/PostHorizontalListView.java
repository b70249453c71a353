/*
 * A BaseHorizontalListView set up with no divider, a transparent selector and cache hint, and low
 * fling friction. It installs ScrollStateListener in its single OnScrollListener slot. Outside
 * code therefore registers through setCustomOnScrollListener, which that listener forwards to, and
 * receives the centred item through setOnCenterIndexChangedListener.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.widget.AbsListView;
import com.xiaomi.mitv.phone.remotecontroller.common.ColorResources;

public class PostHorizontalListView extends BaseHorizontalListView {

    /**
     * 屏幕宽度
     */
    private int screenWidth;

    /**
     * Read by ScrollStateListener each time scrolling comes to rest.
     */
    PositionChangeListener centerIndexListener;

    AbsListView.OnScrollListener customScrollListener;//自定义滚动监听


    //最大上下拉超出范围
    private int maxOverScrollY = 0;




    public PostHorizontalListView(Context context, HorizontalListViewContainer container) {
        super(context, container);
        setUpView();
    }

    private void setUpView() {

        //init width
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        this.setDividerHeight(0);
        this.setSmoothScrollbarEnabled(true);
        this.setSelector(ColorResources.transparent);
        // Small friction lets flings coast further before stopping.
        this.setFriction(0.01f);

        this.setCacheColorHint(getResources().getColor(ColorResources.transparent));


        setOnScrollListener(new ScrollStateListener(PostHorizontalListView.this));

    }
    /**
     * Every overscroll request uses this view's maxOverScrollY in place of the passed value; with
     * the default 0 the list cannot be pulled past its ends vertically.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, this.maxOverScrollY, isTouchEvent);
    }


    /**
     * 设置自定义滚动监听
     */
    public void setCustomOnScrollListener(AbsListView.OnScrollListener listener){
        customScrollListener = listener;
    }


    /**
     * 设置上下超出Y
     */
    public void setMaxOverScrollY(int maxOverScrollY) {
        this.maxOverScrollY = maxOverScrollY;
    }

    /**
     * 回调中间索引事件
     */
    public void setOnCenterIndexChangedListener(PositionChangeListener listener){
        centerIndexListener = listener;
    }

}
