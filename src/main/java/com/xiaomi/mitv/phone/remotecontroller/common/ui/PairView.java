package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A front view and a back view side by side, centred, with a gap between them. Subclasses supply
 * both views; they are added when the pair is built.
 */
public abstract class PairView extends LinearLayout {

    public PairView(Context context) {
        super(context);
        init();
    }

    public PairView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        addView(getFrontView(), getFrontPLayoutParams());
        addView(getBackView(), getBackLayoutParams());
    }

    protected abstract View getFrontView();

    protected abstract View getBackView();

    /** The gap in pixels between the front and the back view. */
    protected int getDefaultGap() {
        return 0;
    }

    protected LayoutParams getFrontPLayoutParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        return params;
    }

    protected LayoutParams getBackLayoutParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = getDefaultGap();
        return params;
    }
}
