/*
 * Runs on the manager's handler after a recognition attempt ends with no result. It shows the
 * volume indicator if the recognizer is still listening and hides it otherwise, leaving the text
 * unchanged.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

class SpeechFailedRunnable implements Runnable {
    final SpeechResultListener2 listener;

    SpeechFailedRunnable(SpeechResultListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Skips the update entirely when there is no editor.
        if (listener.manager.editInputView != null) {
            if (listener.manager.speechRecognizer.isListening()) {
                listener.manager.editInputView.showVolume();
            } else {
                listener.manager.editInputView.hideVolume();
            }
        }
    }
}
