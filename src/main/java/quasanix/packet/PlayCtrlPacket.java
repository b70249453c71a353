package quasanix.packet;

import app.packet.RCHeader;
import app.packet.SendKeyHeader;

import com.evlerio.quasanix.common.Logger;

/**
 * Play control packet of the media link: the RC header (type 3), the 7-byte play header (code,
 * request id, payload length) and the payload. Codes: 1 play, 2 stop, 3 pause, 4 resume, 5 seek,
 * 6 response, 7 query, 8 query result, 9 reverse request, 10 reverse request ack, 11 volume,
 * 12 resolution, 13 source, 15 inform. The id of each request is kept in {@link PlayCtrlIdList}
 * so that the TV's response (code 6) can be matched to it.
 */
public class PlayCtrlPacket extends BasePacket {
    private static final String TAG = "PlayCtrlPkt";
    private static int lastId = 0;
    private SendKeyHeader header;
    private PlayCtrlData playData;

    private static synchronized int nextId() {
        return ++lastId;
    }

    /** Builds the packet with the given request id; 0 on success, -1 when the payload is null. */
    public int build(int id, byte code, PlayCtrlData pData) {
        byte[] payload = new byte[0];
        if (pData != null) {
            payload = pData.getData();
            if (payload == null) {
                Logger.error(TAG, "data is null");
                return -1;
            }
        }
        byte[] head = new byte[7];
        head[0] = code;
        System.arraycopy(ByteCodec.intToBytes(id), 0, head, 1, 4);
        System.arraycopy(ByteCodec.shortToBytes((short) payload.length), 0, head, 5, 2);
        header = new SendKeyHeader(head);
        byte[] rc = new RCHeader((byte) 3, (short) (head.length + payload.length)).getData();
        data = ByteArrayUtils.concatThree(rc, head, payload);
        return 0;
    }

    /** Builds a reverse request ack that answers the request with the given id. */
    public int build(int id, PlayCtrlData pData) {
        return build(id, (byte) 10, pData);
    }

    private int make(byte code, PlayCtrlData pData) {
        int id = nextId();
        PlayCtrlIdList.setId(code, id);
        return build(id, code, pData);
    }

    public int makePlayPacket(PlayCtrlData pData, boolean web) {
        return make((byte) 1, pData);
    }

    public int makeStopPacket() {
        return make((byte) 2, null);
    }

    public int makePausePacket() {
        return make((byte) 3, null);
    }

    public int makeResumePacket() {
        return make((byte) 4, null);
    }

    public int makeSeekPacket(PlayCtrlData pData) {
        return make((byte) 5, pData);
    }

    public int makeQueryPacket(PlayCtrlData pData) {
        return make((byte) 7, pData);
    }

    public int makeVolumePacket(PlayCtrlData pData) {
        return make((byte) 11, pData);
    }

    public int makeResolutionPacket(PlayCtrlData pData) {
        return make((byte) 12, pData);
    }

    public int makeSourcePacket(PlayCtrlData pData) {
        return make((byte) 13, pData);
    }

    public byte[] encode() {
        return data;
    }

    public SendKeyHeader header() {
        return header;
    }

    public PlayCtrlData data() {
        return playData;
    }

    /**
     * Parses a whole packet (RC header included). Returns the play code, or -1 when the packet is
     * short, its length does not fit or its payload does not parse.
     */
    public int parse(byte[] packet) {
        if (packet == null || packet.length < 10) {
            return -1;
        }
        byte[] head = new byte[7];
        System.arraycopy(packet, 3, head, 0, 7);
        header = new SendKeyHeader(head);
        int length = header.getLength();
        if (length < 0 || length + 10 > packet.length) {
            return -1;
        }
        byte[] body = new byte[length];
        System.arraycopy(packet, 10, body, 0, length);
        playData = new PlayCtrlData();
        int ret = 0;
        switch (header.getCode()) {
            case 1:
                ret = playData.parsePlayData(body, false);
                break;
            case 5:
                ret = playData.parseSeekData(body);
                break;
            case 6:
                ret = playData.parseFlagAndName(body);
                break;
            case 8:
                ret = playData.parseQueryData(body);
                break;
            case 9:
                ret = playData.parseReverseRequest(body);
                break;
            case 15:
                ret = playData.parseResultText(body);
                break;
            default:
                break;
        }
        return ret < 0 ? -1 : header.getCode();
    }
}
