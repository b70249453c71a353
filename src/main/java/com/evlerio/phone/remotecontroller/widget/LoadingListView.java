/*
 * Holds a single ListViewEx, made in code at construction, that fills this frame layout in both
 * directions.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LoadingListView
        extends FrameLayout
{

    private Context context;

    private ListViewEx listView;

    public LoadingListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public LoadingListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;

        // Built from the Context alone, so the attributes given to this layout never reach the
        // inner list.
        listView = new ListViewEx(this.context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(lp);
        addView(listView);
    }
}
