package app.mirror4;

import com.evlerio.quasanix.common.Logger;

import app.packet.PlayCtrlPacket;

/**
 * Play-control packets (code 3) the TV sends on the RC link: play requests, responses and
 * informs are parsed; the parsed code (1 play, 2 response, 3 inform) or -1 is returned.
 */
public class PlayControlHandler {
    private static final String TAG = "PlayControlHandler";

    public static int handlePacket(byte[] data) {
        PlayCtrlPacket packet = new PlayCtrlPacket();
        int code = packet.parsePacket(data);
        if (code < 0) {
            Logger.info(TAG, "parse play control packet error.");
        } else {
            Logger.info(TAG, "play control code:" + code);
        }
        return code;
    }
}
