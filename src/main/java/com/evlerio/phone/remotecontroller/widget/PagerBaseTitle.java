/*
 * Abstract frame-layout base for pager tab titles, with only the three standard constructors and
 * listener contracts for tab selection, indicator movement and tab touches.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class PagerBaseTitle
        extends FrameLayout
{

    public PagerBaseTitle(Context context)
    {
        super(context);
    }

    public PagerBaseTitle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PagerBaseTitle(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public static interface OnPagerTitleListener
    {
        /**
         * Receives the title that fired and the index of the selected tab.
         */
        public abstract void onTabSelected(PagerBaseTitle tab, int index);
    }

    public static interface OnIndicatorMoveListener
    {
        /**
         * Two calls: one for the tab losing selection, one for the index the indicator settles on.
         */
        public abstract void onTabUnselected(int index);

        public abstract void onIndicatorSettled(int index);
    }

    public static interface OnTabTouchListener
    {
        public abstract void onTabTouch(int index, int action);
    }
}
