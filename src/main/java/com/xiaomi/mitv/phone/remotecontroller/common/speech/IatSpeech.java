/*
 * Runs continuous dictation on top of the SDK's SpeechRecognizer. init builds the recognizer and
 * sets its parameters. startListening begins a session and sets the listening flag, and the
 * recognizer callbacks push volume levels and parsed text to the base-class listeners. While the
 * flag stays set, each final result or error schedules a new session 150 ms later on the handler,
 * so dictation continues until stopListening clears the flag and drops pending restarts. release
 * cancels and destroys the recognizer and nulls it, after which startListening returns -1 until
 * init runs again.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.speech;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechRecognizer;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

// 语音识别(语记)
public class IatSpeech extends BaseSpeech {
    /**
     * Set only after a start that returns 0, and cleared by stopListening or release; the restart
     * logic reads it to decide whether to keep going.
     */
    private AtomicBoolean listening = new AtomicBoolean(false);

    private SpeechRecognizer recognizer;

    /**
     * Created on the constructing thread's looper; it carries the delayed restarts, and
     * stopListening clears all of its messages.
     */
    private Handler handler = new Handler();

    private RecognizerListener recognizerListener = new RecognizerListener.Stub() {

        @Override
        public void onEndOfSpeech() {
            Log.i("IatIflySpeech", "onEndOfSpeech");
        }

        @Override
        public void onBeginOfSpeech() {
            Log.i("IatIflySpeech", "onBeginOfSpeech");
        }

        @Override
        public void onVolumeChanged(int volume) {
            Log.i("IatIflySpeech", "onVolumeChanged :" + volume);
            if (volumeListener != null) {
                volumeListener.onVolumeChanged(volume);
            }
        }

        @Override
        public void onError(int reason) {
            Log.i("IatIflySpeech", "onError Code：" + reason);
            // An error is reported as an empty result, and then a new session is scheduled unless
            // listening was stopped.
            if (resultListener != null) {
                resultListener.onEmpty();
            }
            if (listening.get()) {
                restartListening();
            }
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {

            if (result != null) {
                Log.d("IatIflySpeech", "recognizer result：" + result.getResultString()
                        + ",islast : " + isLast + ",needlisten : " + listening.get());

                // An empty result string is passed on unchanged; only a non-empty one goes through
                // parseResult.
                String text = result.getResultString();
                if (!TextUtils.isEmpty(result.getResultString())) {
                    text = parseResult(result.getResultString());
                }

                if (resultListener != null) {
                    resultListener.onResult(text);
                }
            } else {
                Log.d("IatIflySpeech", "recognizer result : null");

                if (resultListener != null) {
                    resultListener.onEmpty();
                }
            }

            // The restart waits for the last chunk, so one restart follows each finished session
            // rather than each partial result.
            if (listening.get() && isLast) {
                restartListening();
            }
        }
    };

    public IatSpeech(Context context) {
        super(context);
    }

    @Override
    public void init(BaseSpeech.SpeechInitCallback callback) {
        // configure is called immediately after construction and does not wait for the init
        // callback to report success.
        recognizer = new SpeechRecognizer(context, new SpeechInitListener(callback));
        configure();
    }

    @Override
    public void release() {
        if (recognizer != null) {
            recognizer.cancel(recognizerListener);
            recognizer.destory();
            listening.set(false);
            recognizer = null;
        }
    }

    @Override
    public int startListening() {
        // Stays -1 when init has not run or release has nulled the recognizer, so callers get a
        // failure code; only a return of 0 sets the flag.
        int code = -1;
        if (recognizer != null) {
            code = recognizer.startListening(recognizerListener);
        }
        if (code == 0) {
            listening.set(true);
        }
        return code;
    }

    @Override
    public int stopListening() {
        // Clearing the flag before removing the handler messages means a restart queued by
        // onResult or onError cannot start a new session after this stop.
        listening.set(false);
        Log.i("IatIflySpeech", "stoplisten,listening :" + listening.get());
        handler.removeCallbacksAndMessages(null);
        if (recognizer != null) {
            return recognizer.stopListening(recognizerListener);
        } else {
            return -1;
        }
    }

    @Override
    public boolean isListening() {
        return listening.get();
    }

    // 设置语记组件参数
    private void configure() {
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("vad_bos", "5000");
        recognizer.setParameter("accent", "mandarin");
        recognizer.setParameter("domain", "iat");
        recognizer.setParameter("vad_eos", "5000");
        recognizer.setParameter("params", "asr_ptt=0");
    }

    private void restartListening() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag and recognizer are checked again when the delayed task runs, because
                // stop or release may happen during the 150 ms wait; the return code is only
                // logged.
                if (listening.get() && recognizer != null) {
                    int code = recognizer.startListening(recognizerListener);
                    Log.i("IatIflySpeech", "startlisten return : " + code);
                }
            }
        }, 150);
    }

    // json解析
    private static String parseResult(String resultString) {
        // Joins the first candidate word of every entry in the ws array. For example, ws
        // [{cw:[{w:"打开"}]},{cw:[{w:"电视"}]}] yields "打开电视".
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(resultString);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int j = 0; j < words.length(); j++) {
                JSONArray items = words.getJSONObject(j).getJSONArray("cw");
                JSONObject candidate = items.getJSONObject(0);
                ret.append(candidate.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
