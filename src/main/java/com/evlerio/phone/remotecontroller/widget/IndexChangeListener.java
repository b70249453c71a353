/*
 * Callback contract that receives a single integer index whenever it changes.
 */
package com.evlerio.phone.remotecontroller.widget;

public interface IndexChangeListener {
    public void onIndexChanged(int index);
}
