/*
 * Hides the panel's speech volume display; VolumeListener2 posts it when a volume report arrives
 * while the recognizer is not listening.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

class SpeechFailRunnable implements Runnable {
    final VolumeListener2 owner;

    SpeechFailRunnable(VolumeListener2 owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.owner.inputView.hideSpeechVolume();
    }
}
