package quasanix.packet;

import app.packet.RCHeader;

/**
 * Version packet of the media link: the RC header (type 10), a code byte (1 request, 2 response)
 * and the version message.
 */
public class PacketCodec extends BasePacket {
    private VersionMessage message;

    /** Builds a version request; 0 on success, -1 when the message holds no data. */
    public int encode(VersionMessage version) {
        byte[] body = version.getData();
        if (body == null) {
            return -1;
        }
        data = ByteArrayUtils.concatThree(new RCHeader((byte) 10, (short) (1 + body.length)).getData(),
                new byte[]{1}, body);
        return 0;
    }

    /** Parses a whole packet; returns its code (1 or 2), or -1. */
    public int parse(byte[] packet) {
        if (packet == null || packet.length < 4) {
            return -1;
        }
        byte[] body = new byte[packet.length - 4];
        System.arraycopy(packet, 4, body, 0, body.length);
        message = new VersionMessage();
        switch (packet[3]) {
            case 1:
                return message.parse(body) < 0 ? -1 : 1;
            case 2:
                return message.parseResponse(body) < 0 ? -1 : 2;
            default:
                return -1;
        }
    }

    public VersionMessage getMessage() {
        return message;
    }
}
