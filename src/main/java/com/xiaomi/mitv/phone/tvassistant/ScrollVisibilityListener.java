package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;
import android.widget.AbsListView;

/**
 * Keeps exactly one of the hot-watch header and title container visible while the list scrolls.
 */
class ScrollVisibilityListener implements AbsListView.OnScrollListener{
	final FavorHistoryActivity activity;
	
	ScrollVisibilityListener(FavorHistoryActivity activity){
		this.activity = activity;
	}
	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Retrieving the location of them in Window.
        int[] locationOfHeader = new int[2];
        // Index 1 of each array holds the y coordinate in window space.
        activity.hotWatchHeaderView.getLocationInWindow(locationOfHeader);

        int[] locationOfContainer = new int[2];
        activity.hotWatchListView.getLocationInWindow(locationOfContainer);

        // Show either the header or the title container, depending on whether
        // the header lies below the top of the list
        if (locationOfHeader[1] > locationOfContainer[1]) {
            activity.hotWatchHeaderView.setVisibility(View.VISIBLE);
            activity.hotWatchTitleContainer.setVisibility(View.INVISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the layout space, so the swap does not shift the
            // list.
            activity.hotWatchHeaderView.setVisibility(View.INVISIBLE);
            activity.hotWatchTitleContainer.setVisibility(View.VISIBLE);
        }
    }
}
