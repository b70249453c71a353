/*
 * Shows the posted volume level on the panel's input view. Listening is checked again at run time
 * because it can stop between posting and running; in that case the display is hidden instead.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

class VolumeUpdateRunnable implements Runnable {
    final VolumeListener2 owner;

    final int volume;

    VolumeUpdateRunnable(VolumeListener2 owner, int volume) {
        this.owner = owner;
        this.volume = volume;
    }

    public void run() {
        if (this.owner.owner.speechRecognizer.isListening()) {
            this.owner.owner.inputView.showSpeechVolume();
            this.owner.owner.inputView.setVolume(this.volume);
        } else {
            this.owner.owner.inputView.hideSpeechVolume();
        }
    }
}
