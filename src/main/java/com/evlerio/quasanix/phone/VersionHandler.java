/*
 * Parses a version response packet. When the peer's response is anything other than 1, it calls
 * QuasanixClientService.releaseClient and reports progress -1 with handle 0 to the video and photo
 * callbacks held in ClientThread's static fields. parseVersionPacket decodes each packet with a
 * fresh PacketCodec and returns the decoded VersionMessage.
 */
package com.evlerio.quasanix.phone;

import android.os.DeadObjectException;
import android.os.RemoteException;

import video.callback.aidl.VideoServiceCallback;
import video.callback.aidl.PlaybackListener;
import com.evlerio.quasanix.common.Logger;
import quasanix.packet.PacketCodec;
import quasanix.packet.VersionMessage;

/**
 * Handle Version response
 */
public class VersionHandler {
    private static String TAG = "VersionHandler";

    private static void notifyServiceCallbacksStopped() {
        // Copies both static callbacks into locals so each null check and the call after it use
        // the same reference.
        VideoServiceCallback videoCallback = ClientThread.videoCallback;
        PlaybackListener photoCallback = ClientThread.photoCallback;
        try {
            QuasanixClientService.releaseClient();

            if (videoCallback != null) {
                try {
                    // DeadObjectException extends RemoteException, so its catch has to come first;
                    // either failure is logged and the photo callback is still notified.
                    videoCallback.onProgress(0, -1);
                } catch (DeadObjectException e) {
                    Logger.e(TAG, "sVideoServiceCallback dead:" + e.toString());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            if (photoCallback != null) {
                try {
                    photoCallback.onProgress(0, -1);
                } catch (DeadObjectException e) {
                    Logger.e(TAG, "sPhotoServiceCallback dead:" + e.toString());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Logger.i(TAG, "service callback error." + e.toString());
            e.printStackTrace();
        }
    }

    public static VersionMessage parseVersionPacket(byte[] packet) {
        PacketCodec codec = new PacketCodec();
        int code = codec.parse(packet);

        if ( code < 0) {
            Logger.i(TAG, "parse version packet error.");
            return null;
        }

        // 2 is the version response code
        if (2 != (byte)code) {
            // The cast keeps only the low 8 bits of code, so a code of 258 (0x102) passes as 2,
            // while 3 ends up here.
            Logger.i(TAG, "invalid code");
            return null;
        }

        Logger.i(TAG, "to process version response");
        VersionMessage versionMessage = codec.getMessage();
        Logger.i(TAG, "version:0x" + Integer.toHexString(versionMessage.getProtocolVersion().getVersion())
                + " response:" + versionMessage.getResponse() + "  extra:" + versionMessage.getExtra());
        // An unsupported response still returns the message, so callers must check getResponse
        // themselves.
        if (1 != versionMessage.getResponse()) {
            Logger.e(TAG, "version not supported");
            notifyServiceCallbacksStopped();
        }
        return versionMessage;
    }
}
