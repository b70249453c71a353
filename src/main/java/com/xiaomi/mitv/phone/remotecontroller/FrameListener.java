/*
 * Callback contract for frame size changes and for received frame bytes tagged with a source and a
 * key-frame flag.
 */
package com.xiaomi.mitv.phone.remotecontroller;

public interface FrameListener {

    void onSizeChanged(int width, int height);

    void onFrameReceived(String source, boolean keyFrame, byte[] data);
}
