/*
 * Shows the volume indicator at the posted level if the recognizer is still listening when the
 * task runs.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

class VolumeChangeTask implements Runnable {
    final VolumeChangeListener owner;
    final int volume;
    VolumeChangeTask(VolumeChangeListener owner, int volume){
        this.owner = owner;
        this.volume = volume;
    }
    public void run(){
        // Checked again because listening may have stopped between posting and running.
        if(owner.manager.speechRecognizer.isListening()) {
            owner.manager.inputView.showSpeechVolume();
            owner.manager.inputView.setVolume(volume);
        }else{
            owner.manager.inputView.hideSpeechVolume();
        }
    }
}
