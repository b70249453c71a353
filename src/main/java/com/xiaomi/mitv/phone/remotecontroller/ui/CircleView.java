/*
 * Draws one anti-aliased circle in a color resource, filled or outlined, on top of the image
 * view's own drawing. Its size comes from realWidth set by the caller, not from the measured size,
 * so width, color, fill mode and stroke width are set before the first draw.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

public class CircleView extends ImageView {
    private boolean solid = false;
    private int colorResId;
    private int realWidth;
    private int strokeWidth = 1;

    private final Paint paint = new Paint();

    public CircleView(Context context) {
        super(context);
    }

    public int getRealWidth() {
        return realWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The radius is 3 pixels less than half of realWidth, so a width of 20 gives center 10 and
        // radius 7.
        int center = realWidth / 2;
        int radius = center - 3;
        // The color is looked up from colorResId on every draw, so it must name a color resource
        // by then.
        paint.setColor(getContext().getResources().getColor(colorResId));
        if (solid) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setAntiAlias(true);
        canvas.drawCircle(center, center, radius, paint);
    }

    public void setColorResId(int color) {
        this.colorResId = color;
    }

    public void setRealWidth(int width) {
        this.realWidth = width;
    }

    public void setSolid(boolean svalue) {
        this.solid = svalue;
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
    }
}
