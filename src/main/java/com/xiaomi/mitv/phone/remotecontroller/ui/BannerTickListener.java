/*
 * Callback interface with a single no-argument method, onTick.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

public interface BannerTickListener {

    void onTick();

}
