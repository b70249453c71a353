package com.xiaomi.mitv.phone.assistant.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.xiaomi.mitv.phone.tvassistant.R;

import app.loadmore.LoadMoreCompleteListener;
import app.loadmore.LoadMoreStateCallback;
import app.loadmore.LoadMoreStateListener;

/**
 * Pull-to-refresh container: its child swipe_refresh_header sits above swipe_target. Pulling the
 * target down from its top drags both; releasing past the header's height starts a refresh
 * (header animates, listener's onLoadStart) until setRefreshing(false).
 */
public class SwipeToLoadLayout extends FrameLayout {
    private View header;
    private View target;
    private LoadMoreStateCallback listener;
    private boolean refreshEnabled = true;
    private boolean loadingMore;
    private boolean refreshing;
    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private int offset;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findViewById(R.id.swipe_refresh_header);
        target = findViewById(R.id.swipe_target);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (header != null) {
            // The header rests just above the top edge; the offset moves it and the target down.
            header.offsetTopAndBottom(-header.getHeight() - header.getTop() + offset);
        }
        if (target != null) {
            target.offsetTopAndBottom(offset - target.getTop());
        }
    }

    public void setOnRefreshListener(LoadMoreStateCallback listener) {
        this.listener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing || header == null) {
            return;
        }
        this.refreshing = refreshing;
        LoadMoreStateListener state = header instanceof LoadMoreStateListener ? (LoadMoreStateListener) header : null;
        if (refreshing) {
            moveTo(header.getHeight());
            if (state != null) {
                state.onLoadError();
            }
            if (header instanceof LoadMoreCompleteListener) {
                ((LoadMoreCompleteListener) header).onCompleteClick();
            }
            if (listener != null) {
                listener.onLoadStart();
            }
        } else {
            if (state != null) {
                state.onComplete();
            }
            moveTo(0);
            if (state != null) {
                state.onLoadStart();
            }
            if (listener != null) {
                listener.onLoadEnd();
            }
        }
    }

    private void moveTo(int y) {
        offset = Math.max(0, y);
        if (header instanceof LoadMoreStateListener) {
            ((LoadMoreStateListener) header).onStateChanged(offset, false, false);
        }
        requestLayout();
    }

    private boolean canPull() {
        return refreshEnabled && !refreshing && !loadingMore && header != null && target != null
                && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull() && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    if (header instanceof LoadMoreStateListener) {
                        ((LoadMoreStateListener) header).onLoadRetry();
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger's travel, so the pull feels resisted.
                moveTo((int) ((ev.getY() - downY - touchSlop) / 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= header.getHeight() && header.getHeight() > 0) {
                    setRefreshing(true);
                } else {
                    moveTo(0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
