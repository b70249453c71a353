/*
 * Runs iFlytek dictation in a loop. start creates the recognizer, applies fixed parameters, and
 * reports initialization to the caller's InitCallback through SpeechInitListener. startListening
 * marks the engine as listening only when the recognizer returns 0. While that flag holds, every
 * error and every final result schedules a new session 150 ms later, so dictation runs until
 * stopListening or destroy clears the flag and the pending restarts. Results are reduced from
 * their JSON form to plain text before they reach resultListener.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.speech;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechRecognizer;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class IflySpeechEngine extends SpeechEngine {

    private SpeechRecognizer recognizer;
    /**
     * True from a successful startListening until stopListening or destroy, and it gates every
     * automatic restart.
     */
    private AtomicBoolean listening = new AtomicBoolean(false);
    /**
     * Holds pending delayed restarts, which stopListening removes in one call.
     */
    private Handler handler = new Handler();
    
    
    public IflySpeechEngine(Context context) {
        super(context);
    }
    
    @Override
    public void destroy() {
        if(recognizer != null){
            // Cancelling and clearing the flag before dropping the recognizer makes any queued
            // restart fail its checks when it runs.
            recognizer.cancel(recognizerListener);
            recognizer.destory();
            listening.set(false);
            recognizer = null;
        }
    }

    @Override
    public boolean isListening() {
        return listening.get();
    }

    @Override
    public void start(InitCallback callback) {
        recognizer = new SpeechRecognizer(context,  new SpeechInitListener(callback));
        // Parameters are applied right after construction, before the init callback reports
        // success or failure.
        applyParameters();
        
    }

    @Override
    public int startListening() {
        // Stays -1 when start has not been called or destroy has run.
        int ret = -1;
        if(recognizer != null)
            ret = recognizer.startListening(recognizerListener);
        if(ret == 0){
            listening.set(true);
        }
        return ret;
    }

    @Override
    public int stopListening() {
        // Clearing the flag first, then removing queued restarts, keeps a restart already
        // scheduled from reopening the session.
        listening.set(false);
        handler.removeCallbacksAndMessages(null);
        if(recognizer != null){
            return recognizer.stopListening(recognizerListener);
        }
        return -1;
    }
    
    private RecognizerListener recognizerListener  = new RecognizerListener.Stub() {//听写监听接口
        
        @Override
        public void onError(int code) {
            // The error is reported first, then the session restarts if listening is still on.
            if(resultListener != null)
                resultListener.onError();
            if(listening.get()){
                restartListening();
            }
        }

        /**
         * 返回数据
         */
        @Override
        public void onResult(RecognizerResult result, boolean islast) {
            if(result != null){
                String data = result.getResultString();
                // An empty or null result string reaches the listener unparsed, and only non-empty
                // strings go through parseResult.
                if(!TextUtils.isEmpty(result.getResultString())){
                    data = parseResult(result.getResultString());
                }
                if(resultListener != null)
                    resultListener.onResult(data);
            }else{
                if(resultListener != null)
                    resultListener.onError();
            }
            // Restarts only after the last chunk of a session, not after partial results.
            if(listening.get() && islast){
                restartListening();
            }
        }

        @Override
        public void onVolumeChanged(int volume) {
            if(volumeListener != null)
                volumeListener.onVolumeChanged(volume);
        }

        @Override
        public void onBeginOfSpeech() {
            
        }

        @Override
        public void onEndOfSpeech() {
            
        }
        
    };
    
    //报文解析
    private static String parseResult(String result) {
        // Takes the first "cw" candidate's "w" of each "ws" entry in order. For example,
        // {"ws":[{"cw":[{"w":"ab"}]},{"cw":[{"w":"c"}]}]} gives "abc". On any parse error, the
        // text gathered up to that point is returned.
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(result);
            JSONObject joResult = new JSONObject(tokener);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray cw = words.getJSONObject(i).getJSONArray("cw");
                JSONObject wsobj = cw.getJSONObject(0);
                ret.append(wsobj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return ret.toString();
    }
    private void restartListening(){
        // After 150 ms, the runnable checks the flag and the recognizer again. The return value of
        // startListening is ignored here, so listening stays true even if the restart fails.
        handler.postDelayed(new Runnable(){

            @Override
            public void run() {
                if(listening.get() && recognizer != null){
                    recognizer.startListening(recognizerListener);
                }
            }
            
        }, 150);
    }
    //设置语音识别的参数
    private void applyParameters() {
        // Every recognizer that start creates gets the same Mandarin dictation settings, set once
        // as string key-value pairs.
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("vad_bos", "5000");
        recognizer.setParameter("accent", "mandarin");
        recognizer.setParameter("domain", "iat");
        recognizer.setParameter("vad_eos", "5000");
        recognizer.setParameter("params", "asr_ptt=0");
    }
}
