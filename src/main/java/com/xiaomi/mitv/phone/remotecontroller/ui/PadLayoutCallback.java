/*
 * Callback that passes a width, height, left and top as ints.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

public interface PadLayoutCallback {
    void onPadLayout(int width, int height, int left, int top);
}
