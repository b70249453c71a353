package com.fenrerex.assistant.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A gridview that keeps its height according to its items (no scroll).
 */
public class ExpandableGridView extends GridView {

    public ExpandableGridView(Context context) {
        super(context);
    }

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableGridView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A height of WRAP_CONTENT is replaced by an AT_MOST spec, so every row is measured and the
     * grid reports its full height instead of scrolling.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec;

        // Largest size a measure spec can carry, so all rows get measured.
        int wrapContentHeightSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Layout params must be set before measuring. Fixed or match_parent heights pass through
        // unchanged.
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            heightSpec = wrapContentHeightSpec;
        } else {
            heightSpec = heightMeasureSpec;
        }

        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
