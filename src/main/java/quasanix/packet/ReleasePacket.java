package quasanix.packet;

import app.packet.RCHeader;

/**
 * Release packet of the media link: the RC header (type 4) and one byte naming what is released
 * (1 video, 2 photo).
 */
public class ReleasePacket extends BasePacket {

    public int makeReleasePacket(byte type) {
        data = ByteArrayUtils.concatTwo(new RCHeader((byte) 4, (short) 1).getData(), new byte[]{type});
        return 0;
    }
}
