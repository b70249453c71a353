/*
 * Wraps one speech recognition engine and forwards every call to it: initialization, result and
 * volume listeners, start and stop, and the listening and availability checks. The public
 * constructor always picks the IAT type, so engine is always an IatSpeechEngine.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.speech;

import android.content.Context;

/**
 * 语音识别引擎门面类
 */
public final class SpeechRecognizerFacade {

    private SpeechEngine engine;

    public SpeechRecognizerFacade(Context context) {
        this(context, SpeechEngineType.IAT);
    }

    /**
     * Only the IAT branch assigns engine, and this constructor is reached solely through the
     * public one.
     */
    private SpeechRecognizerFacade(Context context, SpeechEngineType engineType) {
        if (engineType == SpeechEngineType.IAT) {
            engine = new IatSpeechEngine(context);
        }
    }

    public void release() {
        engine.release();
    }

    public void init(SpeechInitCallback callback) {
        engine.init(callback);
    }

    /** 设置语音识别结果回调 */
    public void setResultListener(SpeechResultListener listener) {
        engine.setResultListener(listener);
    }

    /** 监听声音变化 */
    public void setVolumeListener(VolumeListener listener) {
        engine.setVolumeListener(listener);
    }

    /** 开始语音识别，返回0，表示执行正确 */
    public int start() {
        return engine.start();
    }

    public int stop() {
        return engine.stop();
    }

    public boolean isListening() {
        return engine.isListening();
    }

    /** 检查语音组件 */
    public boolean isAvailable() {
        return engine.isAvailable();
    }

    /** 打开语音组件应用管理界面 */
    public void openComponentPage() {
        engine.openComponentPage();
    }
}
