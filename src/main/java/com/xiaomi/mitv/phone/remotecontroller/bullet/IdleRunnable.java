/*
 * Posted to the manager's handler when a volume level arrives while the recognizer is not
 * listening, so the volume indicator is hidden on the handler's thread.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

class IdleRunnable implements Runnable {
    final SpeechVolumeListener listener;

    IdleRunnable(SpeechVolumeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.manager.editInputView.hideVolume();
    }
}
