/*
 * Runs a delayed restart posted by IatSpeechEngine.restartListening. It starts a new session only
 * if listening is still on and the recognizer has not been released. The return code is only
 * logged.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.speech;

import android.util.Log;

class RestartListenTask implements Runnable {
    final IatSpeechEngine engine;

    RestartListenTask(IatSpeechEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        if (engine.listening.get() && engine.recognizer != null) {
            int result = engine.recognizer.startListening(engine.recognizerListener);
            Log.i("IatIflySpeech", "startlisten return : " + result);
        }
    }
}
