/*
 * Forwards every call to a SpeechEngine chosen by SpeechType, where IAT creates an
 * IflySpeechEngine. The one-argument constructor picks IAT.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.speech;

import android.content.Context;

public class IflySpeechManager {
    /**
     * @param context
     */
    public IflySpeechManager(Context context){
        this(context,SpeechType.IAT);
    }
    
    private SpeechEngine engine;
    /**
     * @param context
     * @param type
     */
    public IflySpeechManager(Context context, SpeechType type){
        // Only IAT assigns an engine, and every other method depends on that engine.
        if(type == SpeechType.IAT){
            engine = new IflySpeechEngine(context);
        }
    }
    
    public enum SpeechType
    {
        IAT,UNDERSTAND;
    }
    
    public void setResultListener(SpeechEngine.ResultListener resultListener){
        engine.setResultListener(resultListener);
    }
    
    public void setVolumeListener(SpeechEngine.VolumeListener volumeListener){
        engine.setVolumeListener(volumeListener);
    }
    
    public boolean isAvailable(){
        return engine.isAvailable();
    }
    
    public void destroy(){
        engine.destroy();
    }
    
    public boolean isListening(){
        return engine.isListening();
    }
    
    public void start(SpeechEngine.InitCallback callback){
        engine.start(callback);
    }
    public void openDownloadPage(){
        engine.openDownloadPage();
    }
    
    /**
     * Returns the engine's code unchanged, and IflySpeechEngine returns 0 on success.
     */
    public int startListening(){
        return engine.startListening();
    }
    
    public int stopListening(){
        return engine.stopListening();
    }
}
