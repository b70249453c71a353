/*
 * ImageView that rounds its corners and can tie its height to its width by a ratio. The
 * constructor reads the radius and ratio attributes. onMeasure rescales the height only when both
 * parts of the ratio are set, and onSizeChanged clips to a RoundRectOutline built from the new
 * size. A path-based clip (updatePath, onDraw) sits behind isClipPathEnabled, which returns false,
 * so outline clipping is the branch taken.
 */
package com.xiaomi.mitv.phone.assistant.ui.roundwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.mitv.phone.assistant.R;

import app.ui.RoundRectOutline;

@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {
    /**
     * A value of -1 in either field means no ratio; onMeasure applies a ratio only when neither
     * field is -1.
     */
    private int ratioWidth = -1;
    private int ratioHeight = -1;

    private float radius;
    private RectF rect;
    private Path path;
    private float[] radii;

    public RoundImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RoundImageView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        TypedArray a= context.obtainStyledAttributes(attr, R.styleable.RoundImageView);
        // Index 2 is the radius in whole pixels, index 1 the width part of the ratio and index 0
        // the height part.
        radius = a.getDimensionPixelOffset(2, 0);

        ratioWidth = a.getInt(1, -1);
        ratioHeight = a.getInt(0, -1);
        a.recycle();

        if(isClipPathEnabled())
            setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    private boolean isClipPathEnabled() {
        return false;
    }

    /**
     * These two switches choose the clipping method: outline clipping is on and path clipping is
     * off.
     */
    private boolean isOutlineClipEnabled() {
        return true;
    }

    private void updatePath() {
        if(path == null) {
            path = new Path();
        }

        if (rect == null) {
            rect = new RectF();
        }

        // Eight values, an x and a y radius for each of the four corners, in the form
        // Path.addRoundRect expects; all are filled from radius when the array is first created.
        if(radii == null){
            radii = new float[8];
            radii[0] = radius;
            radii[1] = radius;
            radii[2] = radius;
            radii[3] = radius;
            radii[4] = radius;
            radii[5] = radius;
            radii[6] = radius;
            radii[7] = radius;
        }

        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radii, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(isClipPathEnabled() && path != null)
            canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a 16:9 ratio with a measured width of 1080 gives 9*1080/16 = 607, because the
        // division is done on integers before the cast. heightMeasureSpec is overridden, and a
        // ratioWidth of 0 throws ArithmeticException.
        if (ratioWidth != -1 && ratioHeight != -1) {
            int widthSize = getMeasuredWidth();
            int heightSize = (int) (float) (ratioHeight * widthSize / ratioWidth);
            setMeasuredDimension(widthSize, heightSize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(isOutlineClipEnabled()) {
            setOutlineProvider(new RoundRectOutline(w, h, radius));
            setClipToOutline(true);
        }

        if(isClipPathEnabled())
            updatePath();
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
