/*
 * Receives recognizer callbacks for an IatSpeechEngine and forwards them to the engine's volume
 * and result listeners, turning each JSON result into plain text with IatSpeechEngine.parseResult.
 * While the engine's listening flag stays set, an error or a session's last result schedules a new
 * session through restartListening. Listening therefore continues across sessions until
 * stopListening or release clears the flag.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.speech;

import android.text.TextUtils;
import android.util.Log;

import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;

/**
 * Recognizer listener for speech recognition results
 */
class IatRecognizerListener extends RecognizerListener.Stub {
    /**
     * The listeners and the listening flag are read from this engine on every callback.
     */
    final IatSpeechEngine engine;

    IatRecognizerListener(IatSpeechEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onBeginOfSpeech() {
        Log.i("IatIflySpeech", "onBeginOfSpeech");
    }

    @Override
    public void onEndOfSpeech() {
        Log.i("IatIflySpeech", "onEndOfSpeech");
    }

    @Override
    public void onVolumeChanged(int volume) {
        Log.i("IatIflySpeech", "onVolumeChanged :" + volume);
        if (engine.volumeListener != null) {
            engine.volumeListener.onVolumeChanged(volume);
        }
    }

    @Override
    public void onError(int errorCode) {
        Log.i("IatIflySpeech", "onError Code：" + errorCode);
        if (engine.resultListener != null) {
            engine.resultListener.onNoResult();
        }
        // An error ends the session, so while the flag is set a restart keeps listening going.
        if (engine.listening.get()) {
            engine.restartListening();
        }
    }

    @Override
    public void onResult(RecognizerResult results, boolean islast) {
        String result;
        if (results != null) {
            Log.d("IatIflySpeech", "recognizer result：" + results.getResultString()
                    + ",islast : " + islast + ",needlisten : " + engine.listening.get());
            result = results.getResultString();
            // An empty string is passed on unchanged rather than parsed. A non-empty one becomes
            // the joined candidate words.
            if (!TextUtils.isEmpty(results.getResultString())) {
                result = IatSpeechEngine.parseResult(results.getResultString());
            }
            if (engine.resultListener != null) {
                engine.resultListener.onResult(result);
            }
        } else {
            Log.d("IatIflySpeech", "recognizer result : null");
            if (engine.resultListener != null) {
                engine.resultListener.onNoResult();
            }
        }
        // Partial results leave the session running, and only the final one (islast) triggers a
        // restart.
        if (engine.listening.get() && islast) {
            engine.restartListening();
        }
    }
}
