/*
 * Scroll listener that keeps an AlphabetFastIndexer informed of list scrolling, then passes each
 * event on to an optional wrapped listener. The indexer is held through a WeakReference, so this
 * listener does not keep it from being garbage collected. Once the indexer is gone, events are
 * only forwarded.
 */
package com.xiaomi.passport.widget;

import android.widget.AbsListView;

import java.lang.ref.WeakReference;

class IndexScrollListener implements AbsListView.OnScrollListener {

    private final WeakReference<AlphabetFastIndexer> indexerRef;
    private final AbsListView.OnScrollListener listener;

    public IndexScrollListener(AlphabetFastIndexer indexer, AbsListView.OnScrollListener listener2) {
        indexerRef = new WeakReference<AlphabetFastIndexer>(indexer);
        listener = listener2;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Every scroll callback clears the indexer's current index before the wrapped listener
        // runs.
        AlphabetFastIndexer indexer = indexerRef.get();
        if (indexer != null) {
        	indexer.clearIndex();
        }

        if (listener != null) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        final AlphabetFastIndexer indexer = indexerRef.get();
        if (indexer != null) {
        	// Records the latest scroll state on the indexer before forwarding.
        	indexer.scrollState= scrollState;
        }

        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState);
        }
        
    }

}
