/*
 * Builds a 7-byte touch header holding a code, a sequence number and a payload length. Every
 * construction increments a static counter shared by all instances, so headers are numbered 1, 2,
 * 3 and so on in creation order across the process.
 */
package app.packet;

import com.evlerio.quasanix.common.Logger;
import quasanix.packet.BasePacket;

public class TouchHeader extends BasePacket {

    private static int sequenceCounter;

    private String tag = "SendTouchHeader";
    private byte code = (byte) 0;
    private short length = (short) 0;
    private int sequenceNumber = 0;

    // Layout: code, 4-byte sequence number, 2-byte length (big-endian).
    public TouchHeader(byte code, short length) {
        Logger.debug(this.tag, "code:" + code + " length:" + length);
        this.code = code;
        this.length = length;
        sequenceCounter++;
        this.sequenceNumber = sequenceCounter;
        this.data = new byte[7];
        this.data[0] = code;
        // Shifting and masking writes the number most significant byte first. Sequence number 258
        // becomes 0, 0, 1, 2, and a length of 128 becomes 0x00, 0x80.
        this.data[1] = (byte) ((this.sequenceNumber >> 24) & 255);
        this.data[2] = (byte) ((this.sequenceNumber >> 16) & 255);
        this.data[3] = (byte) ((this.sequenceNumber >> 8) & 255);
        this.data[4] = (byte) (this.sequenceNumber & 255);
        this.data[5] = (byte) ((this.length >> 8) & 255);
        this.data[6] = (byte) (this.length & 255);
    }
}
