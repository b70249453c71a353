/*
 * Parses a remote-control input packet and passes its key code and action to the shared remote
 * callback. It returns 0 when the packet parsed and -1 on a parse failure.
 */
package com.evlerio.remotecontroller.phone;

import android.os.RemoteException;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.remotecontroller.packet.RcInputEvent;
import com.evlerio.remotecontroller.packet.RcInputPacket;

public class RcInputHandler {

    private static String tag = "RCInputCtrlHandler";

    public static int handlePacket(byte[] data) {
        int ret = -1;
        RcInputPacket packet = new RcInputPacket();
        if (packet.parse(data) < 0) {
            Logger.error(tag, "Parse RC input control packet error.");
            ret = -1;

        } else {
            RcInputEvent event = packet.getEvent();
            try {
                // The callback is a shared static field that may be null; the event is then
                // dropped, but the packet still counts as handled and 0 is returned.
                if (RCClientThread.videoCallback != null) {
                    RCClientThread.videoCallback.onInputEvent(event.getKeyCode(), event.getAction());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            ret = 0;
        }

        return ret;
    }
}
