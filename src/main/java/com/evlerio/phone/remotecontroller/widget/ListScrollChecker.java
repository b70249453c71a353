package com.evlerio.phone.remotecontroller.widget;

import android.widget.ListView;

/**
 * Implementations decide whether the list content is scrolled fully to its top.
 */
public interface ListScrollChecker {
    /**
     * Check whether the content is on the top of the container view.
     *
     * @param listView
     * @return True if it is on the top of the container view.
     */
    boolean isAtTop(ListView listView);
}
