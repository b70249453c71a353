package com.xiaomi.mitv.phone.assistant.ui.roundwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.xiaomi.mitv.phone.assistant.R;

import app.ui.RoundRectOutline;

/**
 * Linear layout clipped to a rounded rectangle of its own size.
 */
public class RoundLinearLayout extends LinearLayout {
    private float radius;
    public RoundLinearLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RoundLinearLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.RoundFrameLayout);
        // Radius comes from index 0 of the RoundFrameLayout attributes, in pixels, 0 if absent.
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
     * Read only when onSizeChanged builds the outline.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
