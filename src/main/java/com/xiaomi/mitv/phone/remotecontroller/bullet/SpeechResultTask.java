/*
 * Appends a recognized phrase to the input field while danmu is open, after matching the volume
 * indicator to the listening state.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

class SpeechResultTask implements Runnable{
    final SpeechResultListener owner;
    final String result;
    SpeechResultTask(SpeechResultListener owner, String result){
        this.owner = owner;
        this.result = result;
    }
    public void run(){
        if(owner.manager.inputView != null && owner.manager.danmuOpen){
            if(owner.manager.speechRecognizer.isListening())
                owner.manager.inputView.showSpeechVolume();
            else
                owner.manager.inputView.hideSpeechVolume();
            String oldValue = owner.manager.inputView.getInputText();
            // Appends rather than replaces: with "hello" typed and the result " world", the field
            // becomes "hello world".
            owner.manager.inputView.setInputText(oldValue + result);
        }
    }

}
