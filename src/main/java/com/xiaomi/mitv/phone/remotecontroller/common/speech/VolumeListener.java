/*
 * Gets each input volume level the recognizer reports during a session.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.speech;

public interface VolumeListener {
    void onVolumeChanged(int volume);
}
