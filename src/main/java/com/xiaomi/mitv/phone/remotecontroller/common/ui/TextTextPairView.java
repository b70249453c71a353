/*
 * Adds a centred TextView, created on first request, as the front view on top of
 * TextBackPairView's text back view. It has only the constructor with an AttributeSet, which
 * layout inflation uses.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TextTextPairView extends TextBackPairView {
    private TextView frontView;

    public TextTextPairView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getFrontView() {
        if (frontView == null) {
            frontView = new TextView(getContext());
            frontView.setGravity(Gravity.CENTER);
        }

        return frontView;
    }

    public void setFrontText(CharSequence text) {
        // frontView is null until getFrontView has run.
        frontView.setText(text);
    }

    public void setFrontTextColor(int color) {
        frontView.setTextColor(color);
    }

    public void setFrontTextSize(float size) {
        // This size goes to setTextSize unchanged and counts as sp, unlike setBackTextSize, which
        // takes pixels.
        frontView.setTextSize(size);
    }
}
