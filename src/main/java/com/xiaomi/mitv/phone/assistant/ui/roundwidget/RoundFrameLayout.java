/*
 * FrameLayout whose drawing is clipped to a rounded outline. onSizeChanged rebuilds a
 * RoundRectOutline from the new size and the radius read from XML at construction.
 */
package com.xiaomi.mitv.phone.assistant.ui.roundwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.xiaomi.mitv.phone.assistant.R;

import app.ui.RoundRectOutline;

public class RoundFrameLayout extends FrameLayout {
    protected float radius;
    public RoundFrameLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.RoundFrameLayout);
        // Index 0 of the RoundFrameLayout attributes, truncated to whole pixels and defaulting to
        // 0.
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
     * The stored value is used when onSizeChanged next builds an outline.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
