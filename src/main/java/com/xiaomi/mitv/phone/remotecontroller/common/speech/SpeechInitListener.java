/*
 * Adapts the library's InitListener to a SpeechInitCallback. onInit logs the code, then calls
 * onSuccess for 0 and onFailure for any other code. With a null callback the code is only logged.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.speech;

import android.util.Log;

import com.iflytek.speech.ISpeechModule;
import com.iflytek.speech.InitListener;

public class SpeechInitListener implements InitListener {
    private SpeechInitCallback callback;

    public SpeechInitListener(SpeechInitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onInit(ISpeechModule iSpeechModule, int i) {
        Log.d("BaseIflySpeech", "SpeechInitListener code = " + i);
        if (this.callback != null) {
            if (i == 0) {
                this.callback.onSuccess();
            } else {
                this.callback.onFailure();
            }
        }
    }
}
