/*
 * Stand-in for RangeSeekBar 3.x (Jay-Goo, JitPack only, not served by Maven Central): a seek bar
 * with one thumb over a range (setRange), drawn as a track and a thumb; dragging moves the thumb
 * and reports start, change and stop to the listener.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final SeekBar leftSeekBar = new SeekBar();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0;
    private float max = 100;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        setProgress(leftSeekBar.progress);
    }

    public void setProgress(float value) {
        leftSeekBar.progress = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Position of a touch along the bar, 0 at the minimum end and 1 at the maximum end. */
    protected float fraction(MotionEvent event) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        return w <= 0 ? 0 : (event.getX() - getPaddingLeft()) / w;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float f = Math.max(0, Math.min(1, fraction(event)));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this, true);
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                setProgress(min + f * (max - min));
                if (listener != null) listener.onRangeChanged(this, leftSeekBar.progress, max, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this, true);
                return true;
            default:
                return true;
        }
    }

    /** Fraction of the range that the thumb stands at. */
    protected float level() {
        return max > min ? (leftSeekBar.progress - min) / (max - min) : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float x = getPaddingLeft() + level() * (getWidth() - getPaddingLeft() - getPaddingRight());
        paint.setColor(0xFFBDBDBD);
        canvas.drawRect(getPaddingLeft(), cy - 3, getWidth() - getPaddingRight(), cy + 3, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawRect(getPaddingLeft(), cy - 3, x, cy + 3, paint);
        canvas.drawCircle(x, cy, Math.min(getHeight() / 2f, 24), paint);
    }
}
