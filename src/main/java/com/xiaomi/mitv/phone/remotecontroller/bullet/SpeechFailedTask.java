/*
 * Posted when speech gives no result; it matches the volume indicator to whether the recognizer is
 * still listening.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

class SpeechFailedTask implements Runnable {
    final SpeechResultListener owner;
    SpeechFailedTask(SpeechResultListener owner){
        this.owner = owner;
    }
    public void run(){
        if(owner.manager.speechRecognizer.isListening())
            owner.manager.inputView.showSpeechVolume();
        else
            owner.manager.inputView.hideSpeechVolume();

    }
}
