package quasanix.handler;

import com.evlerio.quasanix.common.Logger;

import quasanix.packet.PhotoCtrlPacket;

/** Handles the photo control packets (type 9) the TV sends on the media link. */
public class PhotoCtrlHandler {

    /** Returns the packet's code, or -1 when it does not parse. */
    public static int handle(byte[] packet) {
        int code = new PhotoCtrlPacket().parse(packet);
        Logger.info("PhotoCtrlHdl", "photo control code:" + code);
        return code;
    }
}
