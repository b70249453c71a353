package com.evlerio.phone.remotecontroller.widget;

/**
 * View pager page change listener
 */
public interface PageChangeListener {
    /**
     * position is the page that has just become selected.
     */
    void onPageSelected(int position);
}
