package com.xiaomi.mitv.phone.tvassistant.util;

import android.content.Context;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

/**
 * Screenshot of the connected TV for the remote and tool screens: one capture at a time, the
 * result given as a code (0 with the saved path, anything else a failure). The capture itself is
 * TVScreenshotHelper's: the TV's HTTP controller on port 6095, the image saved under DCIM.
 */
public class TvScreenshotHelper {

    public interface ScreenshotListener {
        void onResult(int code, String path);
    }

    private static volatile boolean sCapturing;

    public static boolean isCapturing() {
        return sCapturing;
    }

    public static void playSound(Context context, int soundId) {
        TVScreenshotHelper.playScreenshotSound(context, soundId);
    }

    public static void captureScreen(Context context, String ip, ParcelDeviceData device,
            final ScreenshotListener listener) {
        sCapturing = true;
        new CaptureScreenThread(ip, context, new ScreenshotCallback() {
            @Override
            public void onResult(boolean success, String path) {
                sCapturing = false;
                listener.onResult(success ? 0 : -1, path);
            }
        }).start();
    }
}
