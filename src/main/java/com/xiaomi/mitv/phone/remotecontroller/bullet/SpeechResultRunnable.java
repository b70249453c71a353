/*
 * Appends one recognized phrase to the end of the editor's current text with no separator. It then
 * shows or hides the volume indicator depending on whether the recognizer is still listening.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

class SpeechResultRunnable implements Runnable {
    final String text;
    final SpeechResultListener2 listener;

    SpeechResultRunnable(SpeechResultListener2 listener, String text) {
        this.listener = listener;
        this.text = text;
    }

    @Override
    public void run() {
        if (listener.manager.editInputView != null) {
            // Example: existing "hello" plus result "world" gives "helloworld"; a null result is
            // appended as the four characters "null" by string concatenation.
            String oldText = listener.manager.editInputView.getInputText();
            listener.manager.editInputView.setInputText(oldText + text);
            if (listener.manager.speechRecognizer.isListening()) {
                listener.manager.editInputView.showVolume();
            } else {
                listener.manager.editInputView.hideVolume();
            }
        }
    }
}
