package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layout that holds a BaseHorizontalListView; the list keeps a reference to it.
 */
public class HorizontalListViewContainer extends FrameLayout {

    public HorizontalListViewContainer(Context context) {
        super(context);
    }

    public HorizontalListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
