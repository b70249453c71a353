/*
 * ScrollView that reports each scroll change, and a three-value scroll state (idle, dragging,
 * settling), to registered listeners. Touch handling tracks whether a finger is down.
 * onScrollChanged marks the state as dragging while touching and settling otherwise. A main-looper
 * handler then checks scrollY 80 ms after the latest trigger and declares idle once the position
 * holds between two checks with no finger down.
 */
package com.xiaomi.mitv.phone.assistant.video.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.LinkedList;
import java.util.List;

public class ObservableScrollView extends ScrollView {

    /**
     * setOnScrollListener appends to this list, so listeners accumulate, and one added twice is
     * called twice. Null entries are skipped.
     */
    private List<OnScrollListener> scrollListeners = new LinkedList<>();
    private boolean touching = false;
    // 0: idle, 1: dragging, 2: settling
    private int scrollState = 0;
    /**
     * Runs on the main thread. Message 1 is the only one handled, and scheduleScrollCheck keeps at
     * most one of them pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        // Starts at MIN_VALUE so that the first check after idle always records a position instead
        // of matching one.
        private int lastScrollY = Integer.MIN_VALUE;

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                int ScrollY = getScrollY();
                // Example: a fling stops at y=500. The next check records 500 and reschedules, and
                // the check 80 ms later sees 500 again and sets idle.
                if (!touching && lastScrollY == ScrollY) {
                    lastScrollY = Integer.MIN_VALUE;
                    setScrollState(0);
                } else {
                    lastScrollY = ScrollY;
                    scheduleScrollCheck();
                }
                return true;
            }
            return false;
        }
    });

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void handleTouchDown(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        }
    }

    private void handleTouchUp(MotionEvent event) {
        int action = event.getAction();
        // Clearing the flag and scheduling a check lets a lift with no further scrolling still
        // reach idle.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            scheduleScrollCheck();
        }
    }

    private void scheduleScrollCheck() {
        // Removing the pending message first pushes the check to 80 ms after the latest trigger
        // instead of queuing several checks.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 80L);
    }

    private void setScrollState(int state) {
        // Listeners hear only real transitions; repeated calls with the same state are silent.
        if (scrollState != state) {
            scrollState = state;
            for (OnScrollListener listener : scrollListeners) {
                if (listener != null) {
                    listener.onScrollStateChanged(this, state);
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouchDown(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        // Scroll changes while a finger is down count as dragging. Any other change, such as a
        // fling after the finger lifts, counts as settling and restarts the idle check.
        if (touching) {
            setScrollState(1);
        } else {
            setScrollState(2);
            scheduleScrollCheck();
        }
        for (OnScrollListener listener : scrollListeners) {
            if (listener != null) {
                listener.onScrolled(this, touching, left, top, oldLeft, oldTop);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouchUp(ev);
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public interface OnScrollListener {
        /**
         * @param left Current horizontal scroll origin.
         * @param top  Current vertical scroll origin.
         * @param oldl Previous horizontal scroll origin.
         * @param oldt Previous vertical scroll origin.
         */
        void onScrolled(ObservableScrollView scrollView, boolean touching, int left, int top,
                        int oldl, int oldt);

        void onScrollStateChanged(ObservableScrollView scrollView, int scrollState);
    }
}
