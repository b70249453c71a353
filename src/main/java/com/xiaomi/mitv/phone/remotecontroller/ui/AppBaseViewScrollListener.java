/*
 * Forwards scroll callbacks from an AppBaseView's list to that view's optional scrollListener. On
 * the first touch-driven scroll while a load-more view is pending, it also attaches that view to
 * the list.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.widget.AbsListView;

import com.evlerio.quasanix.common.Logger;

class AppBaseViewScrollListener implements AbsListView.OnScrollListener {

    final AppBaseView appBaseView;

    AppBaseViewScrollListener(AppBaseView appBaseView) {
        this.appBaseView = appBaseView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Positions pass through unchanged; when no scrollListener is set, the event is dropped.
        if (appBaseView.scrollListener != null) {
            appBaseView.scrollListener.onScroll(view,
                    firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Clearing loadMoreView after attaching makes this run once, so later touch scrolls skip
        // it.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL &&
                appBaseView.loadMoreView != null) {
            appBaseView.listView.setLoadMoreView(appBaseView.getLoadMoreView());
            appBaseView.loadMoreView = null;
            Logger.d("AppBaseView", "set loadmore");
        }

        if (appBaseView.scrollListener != null) {
            appBaseView.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

}
