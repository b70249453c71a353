/*
 * Clips a ConstraintLayout to rounded corners. The constructor reads a pixel radius from XML, and
 * each size change installs a RoundRectOutline built from the new width, height and radius, then
 * turns on outline clipping.
 */
package com.xiaomi.mitv.phone.assistant.ui.roundwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.xiaomi.mitv.phone.assistant.R;

import app.ui.RoundRectOutline;

public class RoundConstraintLayout extends ConstraintLayout {
    protected float radius;
    public RoundConstraintLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RoundConstraintLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        // Uses the RoundFrameLayout attribute set; index 0 is read as whole pixels, and the radius
        // is 0 when it is unset.
        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.RoundFrameLayout);
        radius = a.getDimensionPixelOffset(0, 0);
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setOutlineProvider(new RoundRectOutline(w, h, radius));
        setClipToOutline(true);
    }

    /**
     * Takes effect at the next onSizeChanged.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
