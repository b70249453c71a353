/*
 * Hides the speech volume indicator on the handler's thread; it is posted when volume arrives
 * while the recognizer is not listening.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

class VolumeFallbackTask implements Runnable{
    final VolumeChangeListener owner;
    VolumeFallbackTask(VolumeChangeListener owner){
        this.owner = owner;
    }
    public void run() {
        owner.manager.inputView.hideSpeechVolume();
    }
}
