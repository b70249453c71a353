/*
 * Defines the common shell for speech-recognition wrappers over the speech SDK. Subclasses
 * implement init, start, stop and release. This class holds the Context and the two listener slots
 * that subclasses call back into. The SpeechInitListener adapter turns the SDK's init code into a
 * success or failure callback. The availability check and the component page both go through
 * SpeechUtility for the stored context.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.speech;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.iflytek.speech.ISpeechModule;
import com.iflytek.speech.InitListener;
import com.iflytek.speech.SpeechUtility;

// 封装科大讯飞语音sdk插件共有功能
public abstract class BaseSpeech {
    /**
     * Null until the setter runs, so subclasses null-check it before each call.
     */
    protected VolumeListener volumeListener;
    /**
     * Null until the setter runs; IatSpeech null-checks it before reporting results or empty
     * results.
     */
    protected ResultListener resultListener;
    protected Context context;

    public interface VolumeListener{
        void onVolumeChanged(int volume);
    }

    public interface ResultListener {
        void onEmpty();
        void onResult(String text);
    }

    public interface SpeechInitCallback {
        void onSuccess();
        void onFailure();
    }

    public BaseSpeech(Context context) {
        this.context = context;
    }

    // 释放资源
    public abstract void release();

    // 初始化
    public abstract void init(SpeechInitCallback callback);

    // 开始听写
    public abstract int startListening();

    // 停止听写
    public abstract int stopListening();

    /**
     * In IatSpeech this stays true in the short pauses between automatic restarts, not only while
     * audio is being captured.
     */
    public abstract boolean isListening();

    // 设置语音结果回调
    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    // 设置音量回调
    public void setVolumeListener(VolumeListener listener) {
        this.volumeListener = listener;
    }

    // 判断当前设备是否可用
    public boolean isAvailable() {
        // True only when the engine query returns an array that is both non-null and non-empty;
        // the query runs once for the null check and again for the length.
        return SpeechUtility.getUtility(context)
                .queryAvailableEngines() != null &&
                SpeechUtility.getUtility(context)
                .queryAvailableEngines().length > 0;
    }

    // 打开语记组件页面
    public void openComponentPage() {
        // The URL comes from the SDK, and the view intent lets whatever app handles ACTION_VIEW
        // open it.
        Uri uri = Uri.parse(SpeechUtility.getUtility(context).getComponentUrl());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(it);
    }

    protected static class SpeechInitListener implements InitListener {
        private SpeechInitCallback callback;

        public SpeechInitListener(SpeechInitCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onInit(ISpeechModule module, int code) {
            Log.d("BaseIflySpeech", "SpeechInitListener code = " + code);

            // A null callback is accepted; the init code is then only logged.
            if (callback == null) {
                return;
            }

            // 0 表示初始化成功
            if (code == 0) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }
}
