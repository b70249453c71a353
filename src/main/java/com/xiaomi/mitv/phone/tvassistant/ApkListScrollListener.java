/*
 * Calls the activity's handleListScroll when a list is scrolled to its very bottom or back toward
 * its start, keeping the first visible item's index and bottom edge between callbacks to tell the
 * direction.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.widget.AbsListView;

import com.evlerio.quasanix.common.Logger;

/** 应用列表滚动监听 */
class ApkListScrollListener implements AbsListView.OnScrollListener {

    final ApkFilesListBaseActivity activity;

    private int lastFirstVisibleItem;

    private float lastTop;

	ApkListScrollListener(final ApkFilesListBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
        
        // With no child views there is no edge to measure, and the getChildAt calls below would
        // have no view to return.
        if (view.getChildCount() == 0) {
            Logger.c(ApkFilesListBaseActivity.TAG2, "No child item, no need process scroll action");
            return;
        }

        // 判断是否滚动到底部
        if (totalItemCount == (firstVisibleItem + visibleItemCount)
                && view.getHeight() == (view.getChildAt(view.getChildCount() - 1).getBottom() + view.getPaddingBottom())) {
            activity.handleListScroll();
            lastFirstVisibleItem = firstVisibleItem;
            lastTop = view.getChildAt(0).getBottom();
            return;
        }

        // Example: with the same first item, if its bottom was at 120 and is now 125, delta is -5
        // and handleListScroll runs; a change of 2 px or less does nothing.
        float top = view.getChildAt(0).getBottom();
        if (firstVisibleItem == lastFirstVisibleItem) {
            float delta = lastTop - top;
            if (delta > 2.0f) {
                // Move down
            } else if (delta < -2.0f) {
                // Move up
                activity.handleListScroll();
            }
        } else if (firstVisibleItem > lastFirstVisibleItem) {
            // Move up
        } else {
            // Move down
            activity.handleListScroll();
        }
        
        lastFirstVisibleItem = firstVisibleItem;
        lastTop = top;
	}
}
