/*
 * Wraps PermissionHelper.requestAudioPermission for one activity and passes false for all three
 * flags, so the request skips the explanatory dialog and goes straight to
 * PermissionHelper.requestPermissions. The result is logged and forwarded to the caller, and a
 * denial also writes a preference flag. The static audioGranted value changes only through
 * setAudioGranted, and this request flow never touches it.
 */
package app.permission;

import android.app.Activity;

import com.ixvivex.feature.lantetor.VmicLog;

import app.util2.SpUtils;

/**
 * 申请录音权限
 */
public class AudioPermissionRequester {
    private static boolean audioGranted = false;
    private Activity activity;

    public interface AudioPermissionCallback {
        void onGranted();

        void onDenied();
    }

    public static boolean isAudioGranted() {
        return audioGranted;
    }

    public static void setAudioGranted(boolean isAudioGranted) {
        audioGranted = isAudioGranted;
    }

    public AudioPermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * 请求录音权限
     *
     * @param callback 授权结果回调
     */
    public void requestAudioPermission(final AudioPermissionCallback callback) {
        PermissionHelper.requestAudioPermission(activity, false, false, false, new PermissionHelper.RationaleCallback(){

            @Override
            public void onGranted() {
                VmicLog.log("录音权限授权成功");
                // callback is invoked here without a null check, so callers must pass one.
                callback.onGranted();
            }

            @Override
            public void onDenied() {
                VmicLog.log("录音权限授权失败");
                callback.onDenied();
                // 打上已经请求过权限的处理标记
                SpUtils.putDefaultBoolean(activity, "AUDIO_PERMISSION_HAS_REQUESTED", true);
            }
        });
    }
}
