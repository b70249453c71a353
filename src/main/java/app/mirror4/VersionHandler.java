/*
 * Parses a version response payload and returns its VersionMessage, or null when parsing fails or
 * the code is not 2. When the response field is not 1, it first reports to the static service
 * callback on RcClientThread and then still returns the message.
 */
package app.mirror4;

import android.os.DeadObjectException;
import android.os.RemoteException;

import quasanix.packet.VersionMessage;
import com.evlerio.quasanix.common.Logger;
import app.packet.VersionPacket;
import app.remote.callback.RemoteControlCallback;

public class VersionHandler {
    private static String TAG = "VersionHandler";

    /**
     * DeadObjectException is a subclass of RemoteException, so it must be caught first. The outer
     * catch keeps any other exception thrown by the callback from reaching the caller.
     */
    private static void notifyCallback() {
        RemoteControlCallback callback = RcClientThread.serviceCallback;
        if (callback != null) {
            try {
                try {
                    callback.onConnect(0, -1, "success", false);
                } catch (DeadObjectException e) {
                    Logger.warn(TAG, "sVideoServiceCallback dead:" + e.toString());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Logger.info(TAG, "service callback error." + e.toString());
                e.printStackTrace();
            }
        }
    }

    public static VersionMessage handleVersionResponse(byte[] appPayload) {
        VersionPacket versionPacket = new VersionPacket();
        int code = versionPacket.parseVersionResponse(appPayload);
        if (code < 0) {
            Logger.info(TAG, "parse version packet error.");
            return null;
        }
        // Only the low 8 bits of the code are compared, so a code of 258 passes as 2.
        if ((byte) code != 2)
        {
            Logger.info(TAG, "invalid code");
            return null;
        }
        Logger.info(TAG, "to process version response");
        VersionMessage message = versionPacket.getVersionData();
        Logger.info(TAG, "version:0x" + Integer.toHexString(message.getProtocolVersion().getVersion()) + " response:" + message.getResponse());
        if (1 != message.getResponse()) {
            Logger.warn(TAG, "version not supported");
            notifyCallback();
        }

        return message;
    }
}
