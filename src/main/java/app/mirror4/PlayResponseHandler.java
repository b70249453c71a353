package app.mirror4;

import android.os.DeadObjectException;
import android.os.RemoteException;

import app.packet.SendKeyData;
import app.packet.SendKeyIdList;
import app.packet.SendKeyPacket;
import app.remote.callback.RemoteControlCallback;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.remotecontroller.phone.SessionIds;

public class PlayResponseHandler {
    private static String tag;

    static {
        PlayResponseHandler.tag = "RCHandler";
    }

    public PlayResponseHandler() {
        super();
    }

    public static int handlePlayResponse(byte[] data) {
        final SendKeyPacket pkt = new SendKeyPacket();
        final RemoteControlCallback callback = RcClientThread.serviceCallback;
        final int result = pkt.parsePacket(data);
        if (result < 0) {
            Logger.info(tag, "parse play control packet error.");
            return -1;
        }
        switch ((byte)result) {
            case 1: {
                Logger.info(tag, "does not support send");
                return 1;
            }
            case 2: {
                Logger.info(tag, "to process response");
                final int id = pkt.getHeader().getId();
                final SendKeyData senddata = pkt.getData2();
                final byte errcode = senddata.getCode();
                final String msg = senddata.getText();
                Logger.info(tag, "id[" + id + "] errcode[" + errcode + "] msg:" + msg);
                final byte index = SendKeyIdList.findIndex(id);
                if (index > 0) {
                    Logger.info(tag, "id found.");
                    if (callback != null) {
                        try {
                            final int handle = SessionIds.getSessionId();
                            callback.onKeyRelease(handle, index, (int)errcode, msg);
                            Logger.info(tag, "send response to activity");
                        }
                        catch (DeadObjectException e) {
                            Logger.warn(tag, "sVideoServiceCallback dead:" + e.toString());
                            RcClientThread.serviceCallback = null;
                        }
                        catch (RemoteException e2) {
                            e2.printStackTrace();
                        }
                    }
                    else {
                        Logger.warn(tag, "callback is not available");
                    }
                }
                else {
                    Logger.info(tag, "id not found:" + id);
                }
                return 2;
            }
            default: {
                Logger.warn(tag, "invalid code");
                return -1;
            }
        }
    }
}
