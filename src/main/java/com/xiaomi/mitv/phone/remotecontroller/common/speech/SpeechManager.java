package com.xiaomi.mitv.phone.remotecontroller.common.speech;

import android.content.Context;

/**
 * Delegates every call to the engine chosen at construction; the default type is IAT.
 */
public class SpeechManager {
    private BaseSpeechEngine engine;

    public SpeechManager(Context context) {
        this(context, SpeechEngineType.IAT);
    }

    public SpeechManager(Context context, SpeechEngineType engineType) {
        if (engineType == SpeechEngineType.IAT) {
            engine = new IatSpeechEngine(context);
        }
    }

    public void release() {
        engine.release();
    }

    public void initialize(SpeechInitCallback callback) {
        engine.initialize(callback);
    }

    public void setResultListener(SpeechResultListener resultListener) {
        engine.setResultListener(resultListener);
    }

    public void setVolumeListener(VolumeListener listener) {
        engine.setVolumeListener(listener);
    }

    /**
     * Ignored until initialize() creates a recognizer or after release(); otherwise it overrides
     * the "iat" domain set at init.
     */
    public void setDomain(String domain) {
        if (engine.getSpeechModule() != null) {
            engine.getSpeechModule().setParameter("domain", domain);
        }
    }

    /**
     * Start record user speech and translate it to text.
     *
     * @return 0 on success, otherwise an error code
     */
    public int startListening() {
        return engine.startListening();
    }

    /**
     * Stop current speech listening.
     *
     * @return the recognizer's result code, or -1 if there is no recognizer
     */
    public int stopListening() {
        return engine.stopListening();
    }

    public boolean isListening() {
        return engine.isListening();
    }

    public boolean isAvailable() {
        return engine.isAvailable();
    }

    public void openComponentPage() {
        engine.openComponentPage();
    }
}
