/*
 * Base class for speech engines. It keeps the context and the result and volume listeners that
 * subclasses call, and leaves the start, listen, stop and destroy lifecycle to them. It checks
 * availability and opens the component download page through iFlytek's SpeechUtility.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.speech;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.speech.ISpeechModule;
import com.iflytek.speech.InitListener;
import com.iflytek.speech.SpeechUtility;

public abstract class SpeechEngine {
    protected Context context;
    protected ResultListener resultListener;
    protected VolumeListener volumeListener;
    /**
     * @param context
     */
    public SpeechEngine(Context context){
        this.context = context;
    }
    
    /**
     * @param resultListener
     */
    public void setResultListener(ResultListener resultListener){
        this.resultListener = resultListener;
    }
    
    /**
     * @param listener
     */
    public void setVolumeListener(VolumeListener listener){
        volumeListener = listener;
    }
    
    /**
     * Queries the engines twice and is true only when the returned array is non-null and has at
     * least one entry.
     */
    public boolean isAvailable(){
        return SpeechUtility.getUtility(context).queryAvailableEngines() != null
               && SpeechUtility.getUtility(context).queryAvailableEngines().length > 0;
    }
    
    public abstract void destroy();
    
    public abstract boolean isListening();
    
    /**
     * @param callback
     */
    public abstract void start(InitCallback callback);
    
    public void openDownloadPage(){
        // The URL comes from SpeechUtility and is opened with an ACTION_VIEW intent started from
        // the stored context.
        Uri uri = Uri.parse(SpeechUtility.getUtility(context).getComponentUrl());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(it);
    }
    
    public abstract int startListening();
    
    public abstract int stopListening();
    
    /**
     * 开始识别结果监听
     */
    public static interface ResultListener
    {
        void onResult(String content);
        void onError();
    }

    public static interface VolumeListener
    {
        void onVolumeChanged(int volume);
    }
    
    /**
     * Adapts iFlytek's InitListener to InitCallback so that subclasses can pass the caller's
     * callback straight to the recognizer.
     */
    protected static class SpeechInitListener implements InitListener{
        private InitCallback callback;
        
        /**
         * @param callback
         */
        public SpeechInitListener(InitCallback callback){
            this.callback = callback;
        }

        @Override
        public void onInit(ISpeechModule module, int code) {
            // A null callback makes initialization results silently ignored.
            if(callback == null){
                return;
            }
            // Code 0 counts as success, and any other code goes to onInitFailure.
            if(code == 0){
                callback.onInitSuccess();
            }else{
                callback.onInitFailure();
            }
        }
        
    }
    
    public static interface InitCallback{
        void onInitSuccess();
        void onInitFailure();
    }
}
