/*
 * Callback interface that reports a position change as a pair of integers.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select;

public interface PositionListener {
    void onPositionChanged(int first, int second);
}
