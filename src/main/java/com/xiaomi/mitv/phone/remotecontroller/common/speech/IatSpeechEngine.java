/*
 * Wraps a SpeechRecognizer for continuous dictation. initialize builds the recognizer and sets its
 * parameters, and startListening begins a session, setting the listening flag only when the return
 * code is 0. IatRecognizerListener then schedules restarts through restartListening for as long as
 * that flag holds. stopListening clears the flag and drops queued restarts, and release cancels
 * and destroys the recognizer. The flag and the recognizer field are shared with the listener and
 * RestartListenTask.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.speech;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.iflytek.speech.ISpeechModule;
import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.SpeechRecognizer;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class IatSpeechEngine extends BaseSpeechEngine {
    SpeechRecognizer recognizer;
    /**
     * Set only when startListening gets code 0 and cleared by stopListening and release. The
     * callbacks and the restart task read it to decide whether to begin another session.
     */
    AtomicBoolean listening = new AtomicBoolean(false);
    /**
     * Created with no arguments, so it posts restart tasks to the looper of the thread that
     * constructs the engine.
     */
    private Handler handler = new Handler();

    RecognizerListener recognizerListener = new IatRecognizerListener(this);

    public IatSpeechEngine(Context context) {
        super(context);
    }

    /**
     * Joins the first candidate word ("w" of cw[0]) of each entry in the ws array. For
     * {"ws":[{"cw":[{"w":"hel"}]},{"cw":[{"w":"lo"}]}]} it returns "hello". On malformed input the
     * exception is printed and the words gathered before it are returned, so the result may be
     * partial or empty.
     */
    static String parseResult(String results) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(results);
            JSONObject joResult = new JSONObject(tokener);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject candidate = items.getJSONObject(0);
                ret.append(candidate.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    private void setEngineParams() {
        recognizer.setParameter("language", "zh_cn");//设置语言
        // Counterpart of vad_eos below for the start of speech: how long to wait for the user to
        // begin talking.
        recognizer.setParameter("vad_bos", "5000");
        recognizer.setParameter("accent", "mandarin");
        recognizer.setParameter("domain", "iat");
        //设置语音后端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter("vad_eos", "5000");
        recognizer.setParameter("params", "asr_ptt=0");
    }

    final void restartListening() {
        // The restart is deferred through the handler rather than run directly. RestartListenTask
        // re-checks the flag, and stopListening removes pending posts, so a stop within the 150 ms
        // window prevents the restart.
        handler.postDelayed(new RestartListenTask(this), 150);
    }

    @Override
    public void release() {
        if (recognizer != null) {
            // The current session is cancelled before the recognizer is destroyed. Clearing the
            // flag keeps later callbacks from scheduling restarts.
            recognizer.cancel(recognizerListener);
            recognizer.destory();
            listening.set(false);
            recognizer = null;
        }
    }

    @Override
    public void initialize(SpeechInitCallback callback) {
        // SpeechInitListener reports success or failure to the callback through onInit.
        recognizer = new SpeechRecognizer(context, new SpeechInitListener(callback));
        setEngineParams();
    }

    @Override
    public int startListening() {
        // Returns -1 when initialize has not run or release has cleared the recognizer. Any
        // nonzero code leaves the flag unchanged.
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
        // The flag is cleared and every queued post on this handler is dropped before stopping, so
        // no restart follows the stop.
        listening.set(false);
        Log.i("IatIflySpeech", "stoplisten,listening :" + listening.get());
        handler.removeCallbacksAndMessages(null);
        return recognizer != null ? recognizer.stopListening(recognizerListener) : -1;
    }

    @Override
    public boolean isListening() {
        return listening.get();
    }

    @Override
    public ISpeechModule getSpeechModule() {
        return recognizer;
    }
}
