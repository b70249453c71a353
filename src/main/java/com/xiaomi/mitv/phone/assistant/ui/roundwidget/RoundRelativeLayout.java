package com.xiaomi.mitv.phone.assistant.ui.roundwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.xiaomi.mitv.phone.assistant.R;

import app.ui.RoundRectOutline;

/**
 * Relative layout clipped to a rounded rectangle of its own size.
 */
public class RoundRelativeLayout extends RelativeLayout {
    protected float radius;
    public RoundRelativeLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.RoundFrameLayout);
        // Index 0 of the RoundFrameLayout attributes gives the corner radius in pixels; 0 by
        // default.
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
     * Applied at the next size change.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
