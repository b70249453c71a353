/*
 * Parses a play-control packet and routes it by its code. A response is matched to a callback id
 * and forwarded with the current session id, an inform message is forwarded as text, and "play not
 * supported" is only logged. The listener is the static RCClientThread.videoCallback, which is
 * shared across threads and read once per call. The return value is the handled code (1, 2 or 3),
 * or -1 when parsing fails or the code is unknown.
 */
package com.evlerio.remotecontroller.phone;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.photo.ControlIds;
import com.evlerio.quasanix.photo.ControlParam;
import com.evlerio.remotecontroller.packet.PlayControlPacket;
import com.evlerio.remotecontroller.phone.ipc.RCEventListener;

public class PlayCtrlHandler {
    private static String TAG = "PlayCtrlHdl";

    public static int handlePlayControlPacket(byte[] buf) {
        int ret = -1;
        PlayControlPacket packet = new PlayControlPacket();

        // Reading the static field once means one packet uses a single listener snapshot, even if
        // another thread clears videoCallback meanwhile.
        final RCEventListener cb = RCClientThread.videoCallback;

        int code = packet.parse(buf);
        if (code < 0) {
            Logger.debug(TAG, "parse play control packet error.");
        } else {
            // The cast keeps only the low 8 bits of the parsed code, so a code of 258, for
            // example, also selects case 2.
            switch((byte)code) {
                case 2: // response
                    Logger.debug (TAG, "to process response");
                    int id = packet.getHeader().getId();
                    ControlParam param = packet.getParam();
                    byte errCode = param.getErrCode();
                    String msg = param.getMsg();
                    Logger.debug (TAG, "id[" + id + "] errcode[" + errCode + "] msg:" + msg);
                    byte cbId = ControlIds.findCode(id);
                    // findCode yields a positive id when the packet id is known; zero or a
                    // negative value takes the not-found branch, and the response is dropped after
                    // logging.
                    if (cbId > 0) {
                        // found
                        Logger.debug (TAG, "id found.");

                        if (cb != null) {
                            try {
                                cb.onControlResponse(SessionIds.getSessionId(),
                                        cbId,
                                        errCode, msg);
                                Logger.debug (TAG, "send response to activity");
                            } catch (DeadObjectException e) {
                                Logger.warn(TAG, "sVideoServiceCallback dead:" + e.toString());
                                // The dead binder is cleared from the shared field, so later
                                // packets log that the callback is unavailable instead of calling
                                // it again.
                                RCClientThread.videoCallback = null;
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Logger.warn (TAG, "callback is not available");
                        }

                    } else {
                        Logger.warn(TAG, "id not found.");
                    }
                    // Case 2 is reported as handled even when no listener received the response.
                    ret = 2;
                    break;
                case 1: // play not supported
                    // not support
                    Logger.debug(TAG, "does not support play");
                    ret = 1;
                    break;
                case 3: // inform
                    Logger.debug (TAG, "to process inform");
                    param = packet.getParam();
                    String str = param.getInformMsg();
                    Logger.debug (TAG, "message:" + str);
                    if (cb != null) {
                        try {
                            cb.onInformation(str);
                            Logger.debug (TAG, "send information to activity");
                        } catch (DeadObjectException e) {
                            Logger.warn(TAG, "sVideoServiceCallback dead:" + e.toString());
                            RCClientThread.videoCallback = null;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Logger.warn (TAG, "callback is not available");
                    }
                    ret = 3;
                    break;
                default:
                    Logger.debug(TAG, "invalid code");
                    break;
            }
        }

        return ret;
    }
}
