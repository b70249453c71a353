/*
 * Text view that sets its text once, at construction, to today's weekday name. It does not update
 * if the day changes while the view is shown.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 显示今天是星期X
 */
public class WeekTextView extends TextView {

    /**
     * Ordered Sunday first because Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7.
     */
    private static final String[] WEEK_NAMES = new String[]{"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public WeekTextView(Context context) {
        super(context);
        updateToday();
    }

    public WeekTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateToday();
    }

    public WeekTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateToday();
    }

    private void updateToday() {
        Calendar calendar = Calendar.getInstance();
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        // Subtracting one maps 1..7 onto indexes 0..6; for example, Wednesday (4) gives index 3.
        setText(WEEK_NAMES[day_of_week - 1]);
    }
}
