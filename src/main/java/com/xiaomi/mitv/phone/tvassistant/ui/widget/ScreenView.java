package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Horizontal row of screens (one child each) that shows one screen at a time and swipes between
 * them, with a row of dots marking the current screen.
 */
public class ScreenView extends FrameLayout {
    private int currentScreen;
    private float overScrollRatio;
    float overshootTension;
    private int screenAlignment;
    private int indicatorInterval = 10;
    private FrameLayout.LayoutParams seekBarPosition;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    public ScreenView(Context context) {
        this(context, null);
    }

    public ScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                setCurrentScreen(currentScreen + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public void setOverScrollRatio(float ratio) {
        overScrollRatio = ratio;
    }

    public void setOvershootTension(float tension) {
        overshootTension = tension;
    }

    /** 0 aligns each screen to the left edge; any other value centres it. */
    public void setScreenAlignment(int alignment) {
        screenAlignment = alignment;
        requestLayout();
    }

    public void setSeekBarPosition(FrameLayout.LayoutParams params) {
        seekBarPosition = params;
        invalidate();
    }

    public void setIndicatorInterval(int interval) {
        indicatorInterval = interval;
        invalidate();
    }

    public void removeAllScreens() {
        removeAllViews();
        currentScreen = 0;
        scrollTo(0, 0);
    }

    /** Shows screen index, kept within the screens that exist. */
    public void setCurrentScreen(int index) {
        currentScreen = Math.max(0, Math.min(index, getChildCount() - 1));
        scrollTo(currentScreen * getWidth(), 0);
        invalidate();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int offset = screenAlignment == 0 ? 0 : (width - child.getMeasuredWidth()) / 2;
            int x = i * width + offset;
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
        }
        scrollTo(currentScreen * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count < 2) {
            return;
        }
        float radius = 3 * getResources().getDisplayMetrics().density;
        float step = 2 * radius + indicatorInterval;
        float startX = getScrollX() + (getWidth() - (count - 1) * step) / 2;
        int bottomMargin = seekBarPosition == null ? 0 : seekBarPosition.bottomMargin;
        float y = getHeight() - bottomMargin - radius;
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == currentScreen ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(startX + i * step, y, radius, dotPaint);
        }
    }
}
