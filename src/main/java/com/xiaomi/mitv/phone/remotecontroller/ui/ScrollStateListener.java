/*
 * Scroll listener owned by PostHorizontalListView. Each callback is first passed to the list's
 * custom listener if one is set. When scrolling goes idle, it finds the visible child whose
 * vertical centre is closest to the view's centre. If that child's tag is an ItemCountProvider, it
 * reports the tag's getCount() with the adapter's item count to the centre-index listener.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {
    final PostHorizontalListView listView;

    ScrollStateListener(PostHorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScroll(AbsListView absListView, int first, int count, int totalCount) {
        if(listView.customScrollListener != null){
            listView.customScrollListener.onScroll(absListView, first, count, totalCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {


        if(listView.customScrollListener != null){
            listView.customScrollListener.onScrollStateChanged(view, scrollState);
        }


        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            Log.e("PostHorizontalListView", "SCROLL_STATE_TOUCH_SCROLL");

        }
        if (scrollState == SCROLL_STATE_FLING) {
            Log.e("PostHorizontalListView", "SCROLL_STATE_FLING");
        }
        if (scrollState == SCROLL_STATE_IDLE) {
            Log.e("PostHorizontalListView", "SCROLL_STATE_IDLE");

            if (view != null) {
                //找到距离中点最近的ItemView

                int centerY = view.getHeight() / 2;
                int centerItem = 0;
                int minDistance = Integer.MAX_VALUE;
                for (int i = 0; i < view.getChildCount(); i++) {
                    View item = view.getChildAt(i);
                    Rect rect = new Rect();
                    Point point = new Point();
                    view.getChildVisibleRect(item, rect, point);
                    int itemTop = item.getTop();
                    int itemCenter = itemTop + item.getHeight() / 2;
                    int distance = Math.abs(itemCenter - centerY);
                    if (distance < minDistance) {
                        minDistance = distance;
                        centerItem = i;
                    }
                }
                // With no children centerItem stays 0, getChildAt returns null, and nothing is
                // reported.
                View centerView = view.getChildAt(centerItem);
                if(centerView != null){
                    Object tagObj = centerView.getTag();
                    if(tagObj != null && tagObj instanceof ItemCountProvider){

                        // The reported index comes from the tag, not from the child's place among
                        // the visible views.
                        ItemCountProvider position = (ItemCountProvider) tagObj;

                        // Nothing is reported without an adapter or a listener.
                        if(view.getAdapter() != null && listView.centerIndexListener != null){
                            listView.centerIndexListener.onPositionChanged(position.getCount(), view.getAdapter().getCount());
                        }
                    }
                }
            }
        }
    }

}
