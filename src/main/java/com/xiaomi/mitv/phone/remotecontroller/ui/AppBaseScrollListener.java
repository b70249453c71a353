/*
 * Relays list scroll callbacks to the scrollListener held by AppBaseView, when one is set, and on
 * the first finger-driven scroll while a load-more is pending attaches the load-more footer to the
 * list.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.evlerio.quasanix.common.Logger;

class AppBaseScrollListener implements OnScrollListener {
    final AppBaseView appBaseView;

    AppBaseScrollListener(AppBaseView appBaseView) {
        this.appBaseView = appBaseView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (appBaseView.scrollListener != null) {
            appBaseView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Clearing pendingLoadMore after attaching makes this happen once per pending request; the
        // footer is set before the outside listener hears of the state change.
        if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && appBaseView.pendingLoadMore != null) {
            appBaseView.listView.setLoadMoreView(appBaseView.getLoadMoreView());
            appBaseView.pendingLoadMore = null;
            Logger.d("AppBaseView", "set loadmore");
        }
        if (appBaseView.scrollListener != null) {
            appBaseView.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

}
