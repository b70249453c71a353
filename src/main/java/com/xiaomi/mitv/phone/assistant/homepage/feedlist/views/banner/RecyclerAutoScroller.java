/*
 * Moves a RecyclerView forward by one item on a fixed period, using a Handler on the main looper.
 * start posts a ScrollRunnable after intervalMs. Each run scrolls to the item after the first
 * visible one and then posts itself again. The chain ends when stop removes the pending callback
 * and sets the stopped flag, which run also checks. The runnable holds the scroller only through a
 * weak reference.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.banner;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class RecyclerAutoScroller {
    private final RecyclerView recyclerView;
    private final int intervalMs;
    private final ScrollRunnable scrollRunnable;
    private final Handler handler;
    /**
     * Starts true so that the first start call schedules a run. Another start while running
     * returns early, so only one chain of posts exists at a time.
     */
    private boolean stopped = true;

    public RecyclerAutoScroller(RecyclerView recyclerView, int intervalMs) {
        this.recyclerView = Objects.requireNonNull(recyclerView);
        this.intervalMs = intervalMs;
        scrollRunnable = new ScrollRunnable(this);
        // Posting on the main looper makes each run execute on the UI thread, where the
        // RecyclerView may be changed.
        handler = new Handler(Looper.getMainLooper());
    }

    public synchronized void start() {
        if (!stopped) {
            return;
        }
        stopped = false;
        handler.postDelayed(scrollRunnable, intervalMs);
    }

    public void stop() {
        if (stopped) {
            return;
        }
        handler.removeCallbacks(scrollRunnable);
        stopped = true;
    }

    static final class ScrollRunnable implements Runnable {
        private WeakReference<RecyclerAutoScroller> scroller;
        private int intervalMs;

        ScrollRunnable(RecyclerAutoScroller scroller) {
            this.scroller = new WeakReference<>(scroller);
            this.intervalMs = scroller.intervalMs;
        }

        @Override
        public void run() {
            RecyclerAutoScroller scroller = this.scroller.get();
            if (scroller == null || scroller.stopped) {
                return;
            }

            RecyclerView recyclerView = scroller.recyclerView;
            if (recyclerView == null) return;

            // While the view is detached or a layout is pending, the scroll is skipped but the
            // next run is still posted, so scrolling resumes later.
            if (recyclerView.isAttachedToWindow() && !recyclerView.isLayoutRequested()) {
                // The layout manager must be a LinearLayoutManager or the cast fails; if item 3 is
                // first visible, the target is item 4.
                int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.smoothScrollToPosition(first + 1);
            }
            scroller.handler.postDelayed(this, intervalMs);
        }
    }
}
