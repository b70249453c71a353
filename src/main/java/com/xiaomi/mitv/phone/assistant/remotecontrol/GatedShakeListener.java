/*
 * Wraps another shake listener and passes each shake on only while enabled is true and a target is
 * attached. setListener returns this so calls can be chained.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol;

import com.evlerio.quasanix.common.Logger;

public class GatedShakeListener implements ShakeDetector.OnShakeListener{


    private boolean enabled = true;
    private ShakeDetector.OnShakeListener listener;

    @Override
    public void onShake() {
        Logger.debug("onSensorChanged: 摇动");
        if (enabled) {
            if (listener != null) {
                listener.onShake();
            }
        }
    }

    public GatedShakeListener setListener(ShakeDetector.OnShakeListener listener) {
        this.listener = listener;
        return this;
    }
}
