/*
 * A TextView that shows today's month and day in the format "%d月%d日".
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

public class DateTextView extends TextView {

    private void updateDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1. The text is set only at construction and
        // does not change as the date changes.
        setText(String.format("%d月%d日", (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DATE)));
    }

    public DateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateDate();
    }

    public DateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateDate();
    }
}
