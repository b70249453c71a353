/*
 * Receives speech volume updates and posts a task to the manager's handler: VolumeChangeTask while
 * the recognizer is listening, otherwise VolumeFallbackTask to hide the indicator.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.speech.VolumeListener;

class VolumeChangeListener implements VolumeListener {

    final BulletManager manager;


    VolumeChangeListener(BulletManager manager){
        this.manager = manager;
    }
    @Override
    public void onVolumeChanged(int volume) {
        Log.i("BulletManger", "volume :" + volume);
        if (manager.speechRecognizer.isListening())
            manager.handler.post(new VolumeChangeTask(this,volume));
        else
            manager.handler.post(new VolumeFallbackTask(this));
    }

}
