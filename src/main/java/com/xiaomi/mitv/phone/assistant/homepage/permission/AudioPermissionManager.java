/*
 * Wraps the audio request of PermissionHelper for one activity and keeps a shared static granted
 * flag beside it. The request runs with forced guidance, repeat request and the special-page
 * dialog all turned off. It logs each outcome and forwards it to the caller's callback, and a
 * denial also stores a preference flag recording that audio was asked for.
 */
package com.xiaomi.mitv.phone.assistant.homepage.permission;

import android.app.Activity;

import com.ixvivex.feature.lantetor.VmicLog;
import app.util2.SpUtils;

public class AudioPermissionManager {
    
    public interface AudioPermissionCallback {
        void onGranted();
        void onDenied();
    }
    
    /**
     * Static, so it is shared by every instance, and it changes only through
     * setAudioPermissionGranted.
     */
    private static boolean audioPermissionGranted = false;
    private Activity activity;
    
    public AudioPermissionManager(Activity activity) {
        this.activity = activity;
    }
    
    /**
     * 检查当前音频权限状态
     */
    public static boolean isAudioPermissionGranted() {
        return audioPermissionGranted;
    }
    
    /**
     * 设置音频权限状态
     */
    public static void setAudioPermissionGranted(boolean granted) {
        audioPermissionGranted = granted;
    }
    
    /**
     * 请求音频权限
     */
    public void requestAudioPermission(AudioPermissionCallback callback) {
        
        // 使用PermissionHelper请求音频权限
        PermissionHelper.requestAudioPermission(activity,
                false, // isForce
                false, // needRequestAgain
                false, // isFromSpecialPage
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        VmicLog.log("录音权限授权成功");
                        // The callback is called without a null check, so callers must pass a
                        // non-null one.
                        callback.onGranted();
                    }
                    
                    @Override
                    public void onDenied() {
                        VmicLog.log("录音权限授权失败");
                        callback.onDenied();
                        // Written after callback.onDenied has run, so the callback cannot yet see
                        // this flag stored.
                        SpUtils.putDefaultBoolean(activity, "AUDIO_PERMISSION_HAS_REQUESTED", true);
                    }
                });
    }
}
