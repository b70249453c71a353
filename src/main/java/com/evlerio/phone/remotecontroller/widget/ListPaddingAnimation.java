/*
 * Animates a ScrollListView's header or footer padding from a starting value down to zero over 300
 * ms. Each frame's value is written straight back to the list.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animation to padding the list
 */
class ListPaddingAnimation extends Animation {
    private boolean isHeader;
    private int startPadding;
    final ScrollListView listView;

    public ListPaddingAnimation(ScrollListView listView, int from, boolean header) {
        this.listView = listView;
        this.isHeader = header;
        this.startPadding = from;
        setDuration(300L);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The padding shrinks linearly with elapsed fraction: starting from 120, interpolatedTime
        // 0.5 gives 60, and the end gives 0.
        int padding = (int) (startPadding - startPadding * interpolatedTime);
        if(padding < 0){
            padding =0;
        }
        if(isHeader){
            listView.setHeaderPadding(padding);
        }else{
            listView.setFooterPadding(padding);
        }
    }
}
