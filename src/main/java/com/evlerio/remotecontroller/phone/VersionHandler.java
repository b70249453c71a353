/*
 * Parses a version packet. For a version response whose response byte is not 1, it tells the
 * shared video callback that the version is unsupported by calling onVersionResult(0, -1). It
 * returns 2 when a version response was handled, and -1 on a parse error or any other code.
 */
package com.evlerio.remotecontroller.phone;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.photo.VersionInfo;
import com.evlerio.remotecontroller.packet.VersionPacket;
import com.evlerio.remotecontroller.phone.ipc.RCEventListener;

public class VersionHandler {
    private static String TAG = "VersionHandler";

    public static int parseVersionPacket(byte[] buf) {
        int ret = -1;
        VersionPacket packet = new VersionPacket();

        int code = packet.parseVersionPacket(buf);
        if (code < 0) {
            Logger.debug(TAG, "parse version packet error.");
        } else {
            // As in PlayCtrlHandler, only the low 8 bits of the parsed code are compared.
            switch((byte)code) {
                case 2: // version response
                    Logger.debug (TAG, "to process version response");
                    VersionInfo versionInfo = packet.getVersion();
                    int version = versionInfo.getHeader().getVersion();
                    byte response = versionInfo.getResponse();
                    Logger.debug (TAG, "version:0x" + Integer.toHexString(version) +
                            " response:" + response);
                    // 1 means the version is supported
                    if (1 != response) {
                        Logger.warn(TAG, "version not supported");
                        // notify client of version not supported
                        notifyVersionNotSupported();
                    }
                    ret = 2;
                    break;
                default:
                    Logger.debug(TAG, "invalid code");
                    break;
            }
        }
        return ret;
    }

    private static void notifyVersionNotSupported() {
        // The callback is read once from the static field. Unlike in PlayCtrlHandler, a dead
        // callback here is only logged and videoCallback keeps its value.
        final RCEventListener cb = RCClientThread.videoCallback;
        if (cb != null) {
            try {
                // The outer try catches any other Exception thrown by the callback and logs it, so
                // none escapes to parseVersionPacket.
                try {
                    cb.onVersionResult(0, -1);
                } catch (DeadObjectException e) {
                    Logger.warn(TAG, "sVideoServiceCallback dead:" + e.toString());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Logger.debug(TAG, "service callback error." + e.toString());
                e.printStackTrace();
            }
        }
    }
}
