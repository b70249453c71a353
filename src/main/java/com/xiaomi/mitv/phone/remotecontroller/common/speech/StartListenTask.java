/*
 * Runnable that starts the engine's recognizer with the engine's listener and logs the return
 * code.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.speech;

import android.util.Log;

final class StartListenTask implements Runnable {
    final IatSpeechEngine engine;

    StartListenTask(IatSpeechEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        // Skips the start if listening was cleared or the recognizer is gone by the time this task
        // runs.
        if (engine.listening.get() && engine.recognizer != null) {
            int ret = engine.recognizer.startListening(engine.recognizerListener);
            Log.i("IatIflySpeech", "startlisten return : " + ret);
        }
    }
}
