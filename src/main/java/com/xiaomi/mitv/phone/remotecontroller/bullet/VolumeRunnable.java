/*
 * Applies one volume level to the editor's indicator on the handler's thread. It checks again
 * whether the recognizer is listening, since capture may have stopped between posting and running,
 * and hides the indicator if it has.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

class VolumeRunnable implements Runnable {
    final int volume;
    final SpeechVolumeListener listener;

    VolumeRunnable(SpeechVolumeListener listener, int volume) {
        this.listener = listener;
        this.volume = volume;
    }

    @Override
    public void run() {
        if (listener.manager.speechRecognizer.isListening()) {
            listener.manager.editInputView.showVolume();
            listener.manager.editInputView.setVolume(volume);
        } else {
            listener.manager.editInputView.hideVolume();
        }
    }
}
