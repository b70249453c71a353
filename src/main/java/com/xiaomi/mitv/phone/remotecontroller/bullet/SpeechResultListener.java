/*
 * Receives speech recognition callbacks and posts each one to the manager's handler. The view
 * updates in SpeechFailedTask and SpeechResultTask therefore run on that handler's thread, not the
 * recognizer's.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.util.Log;


class SpeechResultListener implements com.xiaomi.mitv.phone.remotecontroller.common.speech.SpeechResultListener {
    final BulletManager manager;
    SpeechResultListener(BulletManager manager){
        this.manager = manager;
    }
    @Override
    public void onNoResult() {
        Log.i("BulletManger","onFailed :");
        manager.handler.post(new SpeechFailedTask(this));
    }

    @Override
    public void onResult(String result) {
        Log.i("BulletManger", "onsuccess :" + result);
        manager.handler.post(new SpeechResultTask(this,result));
    }
}
