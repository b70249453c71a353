/*
 * Receives key codes and gesture cancellations produced by the gesture pad.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

/**
 * 按键回调
 */
public interface PadKeyCallback {
    void onDirectionKey(int keyCode);
    void onKeyClick(int keyCode);
    void onGestureCancel();
}
