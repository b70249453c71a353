/*
 * Handles a release packet from the client thread. Byte 3 selects video or photo, and for either
 * one the client's wifi lock is dropped and the matching registered callback is told the session
 * ended. A dead callback is cleared from the shared ClientThread field so later packets skip it.
 */
package com.evlerio.quasanix.phone;

import android.os.DeadObjectException;

import video.callback.aidl.PlaybackListener;
import video.callback.aidl.VideoServiceCallback;
import com.evlerio.quasanix.common.Logger;

public class ReleaseHandler {
    private static String logTag = "ReleaseHdl";

    public static int handleRelease(byte[] buff) {
        VideoServiceCallback currentVideoCallback = ClientThread.videoCallback;
        PlaybackListener currentPhotoCallback = ClientThread.photoCallback;
        // Packets shorter than four bytes return -1 before any byte is read; for example, a
        // three-byte packet never reaches the switch.
        if (4 > buff.length) {
            Logger.error(logTag, "packet is not correct");
            return -1;
        }
        byte type = buff[3];

        switch (type) {
            case 1: // video
                try {
                    Logger.info(logTag, "to release video");

                    QuasanixClientService.releaseClient();
                    if (null != currentVideoCallback) {
                        try {
                            currentVideoCallback.onFinished();
                            Logger.info(logTag, "called release");
                        } catch (DeadObjectException e) {
                            Logger.warning(logTag, "sVideoServiceCallback dead:" + e.toString());
                            ClientThread.videoCallback = null;
                        }
                    } else {
                        Logger.warning(logTag, "play callback is not available.");
                    }
                } catch (Exception e) {
                    // Any other exception from the release step or the callback returns -1 instead
                    // of 0.
                    Logger.error(logTag, "call activity release function error." + e.toString());
                    e.printStackTrace();
                    return -1;
                }

                break;
            case 2: // photo
                try {
                    Logger.info(logTag, "to release photo");

                    QuasanixClientService.releaseClient();
                    if (null != currentPhotoCallback) {
                        try {
                            currentPhotoCallback.release();
                            Logger.info(logTag, "called release on photo");
                        } catch (DeadObjectException e) {
                            Logger.warning(logTag, "sPhotoServiceCallback dead:" + e.toString());
                            ClientThread.photoCallback = null;
                        }
                    } else {
                        Logger.warning(logTag, "photo callback is not available.");
                    }
                } catch (Exception e) {
                    Logger.error(logTag, "call activity release function error." + e.toString());
                    e.printStackTrace();
                    return -1;
                }

                break;
            // An unknown type byte is logged but still returns 0, unlike a short packet.
            default:
                Logger.error(logTag, "wrong type");
                break;
        }

        return 0;
    }
}
