package app.packet;

import quasanix.packet.BasePacket;

public class RCHeader extends BasePacket {
    private String tag = "RCHeader";
    private byte code;
    private short length;

    /**
     * Three bytes: the code, then the length's high byte and low byte.
     */
    public RCHeader(byte code, short length) {
        this.code = code;
        this.length = length;

        this.data = new byte[3];
        this.data[0] = code;
        this.data[1] = (byte) (length / 0x100);
        this.data[2] = (byte) (length % 0x100);
    }
}
