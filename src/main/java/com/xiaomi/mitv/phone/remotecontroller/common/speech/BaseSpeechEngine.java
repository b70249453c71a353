package com.xiaomi.mitv.phone.remotecontroller.common.speech;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.speech.ISpeechModule;
import com.iflytek.speech.SpeechUtility;

/**
 * Base of the engines that SpeechManager drives: results go to a SpeechResultListener and start-up
 * reports to a SpeechInitCallback.
 */
public abstract class BaseSpeechEngine {
    protected Context context;
    protected SpeechResultListener resultListener;
    protected VolumeListener volumeListener;

    public BaseSpeechEngine(Context context) {
        this.context = context;
    }

    public void setResultListener(SpeechResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setVolumeListener(VolumeListener listener) {
        volumeListener = listener;
    }

    public boolean isAvailable() {
        return SpeechUtility.getUtility(context).queryAvailableEngines() != null
                && SpeechUtility.getUtility(context).queryAvailableEngines().length > 0;
    }

    public void openComponentPage() {
        Uri uri = Uri.parse(SpeechUtility.getUtility(context).getComponentUrl());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(it);
    }

    public abstract void release();

    public abstract void initialize(SpeechInitCallback callback);

    public abstract int startListening();

    public abstract int stopListening();

    public abstract boolean isListening();

    public abstract ISpeechModule getSpeechModule();
}
