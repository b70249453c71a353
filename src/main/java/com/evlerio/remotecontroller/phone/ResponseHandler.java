/*
 * Parses a send-key packet from the server. When the packet carries a response, it maps the
 * response id back through the request registry and reports the outcome to the shared remote
 * callback. The return value follows the packet type: 1 for a send, which is only logged; 2 for a
 * processed response; -1 for a parse error or an unknown type.
 */
package com.evlerio.remotecontroller.phone;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.remotecontroller.packet.RequestRegistry;
import com.evlerio.remotecontroller.packet.ResponseBody;
import com.evlerio.remotecontroller.packet.SendKeyPacket;
import com.evlerio.remotecontroller.phone.ipc.RCEventListener;

public class ResponseHandler {

    private static String tag = "RCHandler";

    public static int handlePacket(final byte[] data) {
        int errcode = -1;
        SendKeyPacket packet = new SendKeyPacket();
        RCEventListener callback = RCClientThread.videoCallback;
        // A non-negative result is the packet's type code, which is narrowed to a byte for the
        // switch.
        int parseSendKeyRet = packet.parseSendKeyPacket(data);
        if (parseSendKeyRet < 0) {
            Logger.debug(tag, "parse play control packet error.");
            errcode = -1;
        } else {
            final byte type = (byte) parseSendKeyRet;
            switch (type) {
                case 1:
                    Logger.debug(tag, "does not support send");
                    errcode = 1;
                    break;
                case 2:
                    Logger.debug(tag, "to process response");
                    final int respId = packet.getSendKeyHeader().getId();
                    final ResponseBody response = packet.getKeyData();
                    final byte retCode = response.getErrCode();
                    final String retMsg = response.getMsg();
                    Logger.debug(tag, "id[" + respId + "] errcode[" + retCode
                            + "] msg:" + retMsg);
                    // The registry maps the response id back to the request code it was sent with.
                    // A result of 0 or below means the id is unknown, and the response is only
                    // logged.
                    byte requestCode = RequestRegistry.lookup(respId);
                    if (requestCode > 0) {
                        Logger.debug(tag, "id found.");
                        if (null != callback) {
                            try {
                                callback.onResponse(SessionIds.getSessionId(), requestCode, retCode, retMsg);
                                Logger.debug(tag, "send response to activity");
                            } catch (DeadObjectException e) {
                                Logger.warn(tag, "sVideoServiceCallback dead:" + e.toString());
                                RCClientThread.videoCallback = null;
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Logger.warn(tag, "callback is not available");
                        }
                    } else {
                        Logger.debug(tag, "id not found:" + respId);
                    }
                    // Returns 2 even when the id or the callback is missing, because the packet
                    // itself parsed.
                    errcode = 2;
                    break;
                default:
                    errcode = -1;
                    Logger.warn(tag, "invalid code");
            }
        }
        return errcode;
    }
}
