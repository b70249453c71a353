/*
 * Callback that receives a from position and a to position.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

public interface PositionChangeListener {
    void onPositionChanged(int from, int to);
}
