/*
 * Supplies PairView with a centred TextView as its back view, created on first request and then
 * reused. The setters forward to that TextView.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public abstract class TextBackPairView extends PairView {
    private TextView backView;

    public TextBackPairView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextBackPairView(Context context) {
        super(context);
    }

    @Override
    protected View getBackView() {
        if (backView == null) {
            backView = new TextView(getContext());
            backView.setGravity(Gravity.CENTER);
        }

        return backView;
    }

    public void setBackText(CharSequence text) {
        // The setters use backView directly, so getBackView must already have created it.
        backView.setText(text);
    }

    public void setBackText(int id) {
        backView.setText(id);
    }

    public void setBackTextColor(int color) {
        backView.setTextColor(color);
    }

    public void setBackTextSize(float size) {
        // The size is taken in pixels. Dividing by scaledDensity turns it into the sp unit that
        // setTextSize expects, so 30 px at scaledDensity 3 becomes 10 sp and shows as 30 px.
        float density = getContext().getResources().getDisplayMetrics().scaledDensity;
        backView.setTextSize(size / density);
    }
}
