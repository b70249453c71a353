/*
 * Scroll view whose height is limited to a fixed multiple of a dimension resource, so it wraps
 * short content and scrolls longer content.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.fenrerex.assistant.video.R;

public class MyScrollView extends ScrollView
{
    public MyScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // caps the height at 29 times margin_42
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Integer.MIN_VALUE carries the AT_MOST mode bits, so the parent's height spec is
        // discarded: the view can be shorter than 29 × margin_42 pixels but never taller, however
        // much space the parent offers.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(29 * getContext().getResources()
                        .getDimensionPixelSize(R.dimen.margin_42), Integer.MIN_VALUE));
    }
}
