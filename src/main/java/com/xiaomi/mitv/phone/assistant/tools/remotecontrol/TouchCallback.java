/*
 * Events TouchPad reports: each dispatched touch event, and a short tap.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol;

public interface TouchCallback {
    void onTouchStart();

    void onTap();
}
