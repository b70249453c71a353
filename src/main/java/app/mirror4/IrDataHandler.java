package app.mirror4;

import android.content.Context;
import android.content.Intent;

import app.packet.RCIrPacket;

import com.evlerio.quasanix.common.Logger;

public class IrDataHandler {

    private static String tag = "RCInputCtrlHandler";

    public static int handleIrData(byte[] data, Context context) {
        final RCIrPacket packet = new RCIrPacket();
        if (packet.parsePacket(data) < 0) {
            Logger.error(tag, "Parse RC input control packet error.");
            return -1;
        }
        final String irData = packet.getIrData().getText();
        final String ACTION_SEND_IR = "com.evlerio.quasanix.remotecontroller.SEND_IR";
        Intent intent = new Intent(ACTION_SEND_IR);
        intent.putExtra("data", irData);
        context.sendBroadcast(intent);
        return 0;
    }

}
