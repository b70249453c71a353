package app.mirror4;

import android.os.RemoteException;

import app.packet.RCInputCtrlData;
import app.packet.RCInputCtrlPacket;

import com.evlerio.quasanix.common.Logger;

public class InputControlHandler {

    private static String tag = "RCInputCtrlHandler";

    public static int handleInputControl(byte[] data) {
        final RCInputCtrlPacket packet = new RCInputCtrlPacket();
        if (packet.parsePacket(data) < 0) {
            Logger.error(tag, "Parse RC input control packet error.");
            return -1;
        }
        final RCInputCtrlData inputdata = packet.getImeData();
        try {
            RcClientThread.serviceCallback.onMessage(inputdata.getCode(), inputdata.getText());
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
