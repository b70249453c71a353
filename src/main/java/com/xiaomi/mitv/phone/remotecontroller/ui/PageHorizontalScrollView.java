/*
 * A horizontal scroll view that passes each horizontal scroll change to one optional listener,
 * giving it the new and previous left offsets.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class PageHorizontalScrollView extends HorizontalScrollView {
    /**
     * Receives the new and the previous horizontal scroll offsets.
     */
    public interface ScrollListener {
        void onScrolled(int l, int oldl);
    }

    private ScrollListener scrollListener;

    public PageHorizontalScrollView(Context context) {
        super(context);
    }

    public PageHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public final void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener runs before super.onScrollChanged, so it sees the change before the base
        // class reacts; the vertical offsets t and oldt are not passed on.
        if (this.scrollListener != null) {
            this.scrollListener.onScrolled(l, oldl);
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }
}
