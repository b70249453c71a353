package com.evlerio.phone.remotecontroller.widget;

/**
 * Listener for selecting a title
 */
public interface TitleSelectListener {
    /**
     * Receives the chosen title together with its index.
     */
    void onTitleSelected(PagerBaseTitle title, int index);
}
