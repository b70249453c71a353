package app.packet;

import com.evlerio.quasanix.common.Logger;
import quasanix.packet.BasePacket;

public class SendKeyHeader extends BasePacket {
    private String tag = "SendKeyHeader";
    private byte code = 0;
    private short length = 0;
    private int id = 0;
    private static int idCounter = 0;

    /**
     * Seven bytes: the code, a 4-byte big-endian id from the shared counter, then a 2-byte
     * big-endian length. Each new header takes the next id and records it as the latest one for
     * its code.
     */
    public SendKeyHeader(byte code, short length) {
        Logger.debug(tag, "code:" + code + " length:" + length);
        this.code = code;
        this.length = length;
        idCounter += 1;
        this.id = idCounter;

        this.data = new byte[7];
        this.data[0] = code;
        this.data[1] = (byte) (idCounter >> 24 &0xff);
        this.data[2] = (byte) (idCounter >> 16 &0xff);
        this.data[3] = (byte) (idCounter >> 8 &0xff);
        this.data[4] = (byte) (idCounter &0xff);
        this.data[5] = (byte) (length >>8 & 0xff);
        this.data[6] = (byte) (length & 0xff);


        Logger.debug(tag, "add id[" + this.id + "] for code[" + code + "]");
        SendKeyIdList.setId(code, this.id);
    }

    /**
     * Inverse of the other constructor. Input that is not exactly 7 bytes leaves code, id and
     * length at 0.
     */
    public SendKeyHeader(byte[] data) {

        if (data.length != 7) {
            Logger.error(tag, "Length is not correct");
            return;
        }
        this.data = data.clone();
        this.code = data[0];
        int id1 = (data[1] & 0xff);
        int id2 = (data[2] & 0xff);
        int id3 = (data[3] & 0xff);
        int id4 = (data[4] & 0xff);
        // Rebuilds the id big-endian; for example bytes 00 00 01 02 give 258.
        this.id = ((id1 << 8) & 0xff00 | id2) << 8 & 0xffff00 | id3;
        this.id = (this.id << 8 & 0xffffff00) | id4;
        int length1 = (data[5] << 8) &0xff00 ;
        int length2 = data[6]&0xff;
        this.length = (short)(length1 | length2);
        Logger.debug(tag, "code:" + this.code + " length:" + this.length + " id:" + this.id);
    }

    public byte getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public short getLength() {
        return length;
    }
}
