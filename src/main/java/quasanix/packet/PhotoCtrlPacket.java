package quasanix.packet;

import app.packet.RCHeader;

/**
 * Photo control packet of the media link: the RC header (type 9), a code byte and the photo
 * control payload. Codes: 1 request, 2 push list, 3 show, 4 clean list, 5 close, 6 query,
 * 7 rotate, 8 view sync, 9 build handle map, 10 show by the new way.
 */
public class PhotoCtrlPacket extends BasePacket {
    private byte code;
    private PhotoCtrlData photoData;

    private int make(byte code, PhotoCtrlData pData) {
        byte[] payload = pData == null ? new byte[0] : pData.getData();
        if (payload == null) {
            return -1;
        }
        this.code = code;
        data = ByteArrayUtils.concatThree(new RCHeader((byte) 9, (short) (1 + payload.length)).getData(),
                new byte[]{code}, payload);
        return 0;
    }

    public int makeRequestPacket(PhotoCtrlData pData) {
        return make((byte) 1, pData);
    }

    public int makePushListPacket(PhotoCtrlData pData) {
        return make((byte) 2, pData);
    }

    public int makeShowPacket(PhotoCtrlData pData) {
        return make((byte) 3, pData);
    }

    public int makeCleanListPacket(PhotoCtrlData pData) {
        return make((byte) 4, pData);
    }

    public int makeClosePacket(PhotoCtrlData pData) {
        return make((byte) 5, pData);
    }

    public int makeQueryPacket(PhotoCtrlData pData) {
        return make((byte) 6, pData);
    }

    public int makeRotatePacket(PhotoCtrlData pData) {
        return make((byte) 7, pData);
    }

    public int makeViewSyncData(PhotoCtrlData pData) {
        return make((byte) 8, pData);
    }

    public int makeBuildHandleMapPacket(PhotoCtrlData pData) {
        return make((byte) 9, pData);
    }

    public int makeShowWithNewWayPacket(PhotoCtrlData pData) {
        return make((byte) 10, pData);
    }

    /** Parses a whole packet; returns its code, or -1 when it is too short. */
    public int parse(byte[] packet) {
        if (packet == null || packet.length < 4) {
            return -1;
        }
        code = packet[3];
        byte[] body = new byte[packet.length - 4];
        System.arraycopy(packet, 4, body, 0, body.length);
        photoData = new PhotoCtrlData(body);
        return code;
    }

    public PhotoCtrlData data() {
        return photoData;
    }
}
