/*
 * A text tab whose text appearance follows its selected flag.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FoundTabItem extends TextView {

    public FoundTabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoundTabItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelected(boolean selected) {
        // Only the text style is switched. super.setSelected is not called, so isSelected and
        // state-based drawables keep their old value.
        if (selected) {
            setTextAppearance(getContext(), R.style.FoundTabItemSel);
        } else {
            setTextAppearance(getContext(), R.style.FoundTabItemUnsel);
        }
    }

}
