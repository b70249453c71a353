/*
 * A TextView whose selected state only switches its text between the medium and regular common
 * text styles.
 */
package com.xiaomi.mitv.phone.assistant.appmarket;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

public class TabItemView extends TextView {
    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            this.setTextAppearance(getContext(), R.style.common_text_medium);
        } else {
            this.setTextAppearance(getContext(), R.style.common_text_regular);
        }
    }


}
