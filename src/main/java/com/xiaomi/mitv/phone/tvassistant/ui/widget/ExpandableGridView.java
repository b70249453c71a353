/*
 * When its height is wrap_content, this GridView measures with an effectively unbounded height so
 * it reports the full height of all its rows instead of a scroll-limited height. Any other height
 * spec is passed through unchanged.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableGridView extends GridView {

    public ExpandableGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With wrap_content height, measure all rows so the grid shows at full height
        int specHeight;
        if(getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT)
            specHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        else
            specHeight = heightMeasureSpec;

        super.onMeasure(widthMeasureSpec, specHeight);

    }

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
