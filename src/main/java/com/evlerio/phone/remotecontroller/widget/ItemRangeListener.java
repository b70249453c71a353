/*
 * Callback contract that reports a new item range as first and last integer positions.
 */
package com.evlerio.phone.remotecontroller.widget;

public interface ItemRangeListener {
    public void onItemRangeChanged(int first, int last);
}
