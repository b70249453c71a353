/*
 * Stand-in for RangeSeekBar 3.x (Jay-Goo, JitPack only): the upright range seek bar, minimum at
 * the bottom.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalRangeSeekBar extends RangeSeekBar {

    public VerticalRangeSeekBar(Context context) {
        super(context);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float fraction(MotionEvent event) {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return h <= 0 ? 0 : (getHeight() - getPaddingBottom() - event.getY()) / h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The horizontal drawing turned a quarter, so that the minimum end lies at the bottom.
        canvas.save();
        canvas.rotate(-90, 0, 0);
        canvas.translate(-getHeight(), 0);
        int w = getWidth();
        int h = getHeight();
        drawUpright(canvas, h, w);
        canvas.restore();
    }

    private void drawUpright(Canvas canvas, int length, int thickness) {
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        float cy = thickness / 2f;
        float x = getPaddingBottom() + level() * (length - getPaddingTop() - getPaddingBottom());
        paint.setColor(0xFFBDBDBD);
        canvas.drawRect(getPaddingBottom(), cy - 3, length - getPaddingTop(), cy + 3, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawRect(getPaddingBottom(), cy - 3, x, cy + 3, paint);
        canvas.drawCircle(x, cy, Math.min(thickness / 2f, 24), paint);
    }
}
