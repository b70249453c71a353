/*
 * Stand-in for the speech SDK (com.iflytek.speech). With no speech component installed
 * (see SpeechUtility) the recognizer reports that on init and on each start, and never
 * produces a recognition.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer implements ISpeechModule {
    /** The SDK's code for a missing speech component. */
    private static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;

    public SpeechRecognizer(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(SpeechRecognizer.this, engineCode());
                }
            });
        }
    }

    private static int engineCode() {
        return SpeechUtility.getUtility(null).queryAvailableEngines().length > 0
                ? 0 : ERROR_COMPONENT_NOT_INSTALLED;
    }

    public int setParameter(String key, String value) {
        return 0;
    }

    public int startListening(RecognizerListener listener) {
        return engineCode();
    }

    public int stopListening(RecognizerListener listener) {
        return engineCode();
    }

    public int cancel(RecognizerListener listener) {
        return 0;
    }

    public boolean destory() {
        return true;
    }
}
