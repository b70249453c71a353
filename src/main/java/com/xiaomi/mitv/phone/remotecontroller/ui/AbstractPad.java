/*
 * Inflates a layout into this pad at wrap-content size, then lets the subclass bind its views
 * through initViews.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class AbstractPad extends RelativeLayout {

    public AbstractPad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowViews(int layoutId) {
        // With no parent given, the layout root's own layout attributes are dropped, so the params
        // below set its size.
        View v = LayoutInflater.from(getContext()).inflate(layoutId, null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(v, params);
        // Runs after addView, so subclasses can look up children of the inflated layout here.
        initViews();
    }

    abstract protected void initViews();
}
