/*
 * Holds the state for one framed message, either being cut into chunks for sending or being
 * described by a received 16-byte header. To send, call init to set up the header template and
 * total length, then call prepareChunk repeatedly; each call selects the next slice through
 * getOffset and getChunkLen and rewrites the length field and fragment bit. To receive, call
 * parseHeader and then appendPayload, which stores the body and counts it against remaining. Both
 * paths use remaining and totalLen.
 */
package udt;

/**
 * 数据信息：用于构建和解析数据包
 * 16字节包头：
 *   byte 0      : 0x55
 *   byte 1      : 高4位为VER，bit3为分片标志
 *   byte 7      : 低5位为头长度
 *   byte 8-11   : 长度（首片为总长，否则为本片长度）
 *   byte 12-15  : 两个16位id
 * 其后为负载
 */
public class DataPacket {
    /**
     * the fixed header size is 16
     */
    private final int headerSize = 16;

    /**
     * Headers longer than 31 bytes are rejected; 31 is also the largest value the 5-bit
     * header-length field can hold.
     */
    private final int maxPacketSize = 31;

    private final int maxChunk;
    private int sequence;
    private int destId;
    private int srcId;
    private int totalLen;
    private int headerLen;
    private int sentLen;

    /**
     * 还有多少待发送，逐步递减，直到为0
     */
    private int remaining;
    private int chunkLen;
    private int offset;
    private byte firstByte;
    private byte version;
    private byte headerFlag;    //分片标志，0表示首片，1表示后续分片
    private byte headerLength;  //头长度

    private byte[] header;
    private byte[] payload;

    public DataPacket(boolean isMaxPacket) {
        this.maxChunk = isMaxPacket ? 102400 : 1440;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public int getSrcId() {
        return this.srcId;
    }

    /**
     * 协议包头（数据）
     * @return data packet header
     */
    public byte[] getHeader() {
        return this.header;
    }

    public int getChunkLen() {
        return this.chunkLen;
    }

    public int getOffset() {
        return this.offset;
    }

    public int getHeaderFlag() {
        return this.headerFlag;
    }

    public int getNextChunkSize() {
        // Smaller of remaining and maxChunk: with maxChunk 1440, 3000 left gives 1440 and 120 left
        // gives 120.
        return remaining - maxChunk > 0 ? maxChunk : remaining;
    }

    public int getDestId() {
        return this.destId;
    }

    public int getTotalLength() {
        return this.totalLen;
    }

    /**
     * Append payload in.
     * @param payload the payload for send or refer, must not be null
     * @return result
     */
    public boolean appendPayload(byte[] payload) {
        // The array replaces any earlier one instead of being joined to it, and remaining is
        // decremented before the test, so it stays reduced even when false is returned.
        if (payload == null || (remaining -= payload.length) < 0) {
            return false;
        }
        this.payload = payload;
        return true;
    }

    /**
     * 解析包头
     * @param header init header
     * @return 首字节为0x55时返回true
     */
    public boolean parseHeader(byte[] header) {
        if (headerSize > header.length || header.length > maxPacketSize) {
            return false;
        }
        firstByte = header[0];                               //uint8_t
        version = (byte) ((header[1] >> 4) & 0xF);  //uint8_t
        headerLength = (byte) (header[7] & 0x1F);   //uint8_t

        //C/C++ compile byte order bigendian
        sequence = (((header[8] & 0xFF) << 24) |
                ((header[9] & 0xFF) << 16) |
                ((header[10] & 0xFF) << 8) |
                (header[11] & 0xFF));

        headerFlag = (byte)(((header[1] >> 3) & 0x1) == 0 ? 0 : 1);

        //C/C++ compile byte order bigendian
        destId = ((header[12] & 0xFF) << 8) | (header[13] & 0xFF);
        srcId = ((header[14] & 0xFF) << 8) | (header[15] & 0xFF);

        // Only a first chunk's length field is the whole message length; a continuation's field is
        // just that chunk's size and leaves totalLen and remaining as they were.
        if (0x0 == headerFlag) {
            totalLen = sequence;
            remaining = sequence;
        }

        // The fields are filled even when the marker byte is wrong, so a false result has to be
        // checked before they are used.
        return 0x55 == firstByte;
    }

    public boolean init(int srcID, int dstID, byte[] msg) {
        if (msg == null) {
            payload = null;
            header = null;
            remaining = totalLen = 0;
            return false;
        }

        headerLen = headerSize;
        header = new byte[headerSize];
        //C/C++ type offset is big endian
        header[0] = 0x55;
        header[1] &= 0x0F;      //mask
        header[1] |= (0x1 << 4);//VER = 1
        header[7] &= 0xE0;      //reset zero
        header[7] |= (headerSize & 0x1F);//Size
        // The first argument lands in bytes 12-13 and the second in 14-15, which parseHeader on
        // the receiving side reads back as destId and srcId.
        header[12] = (byte) ((srcID >> 8) & 0xFF);
        header[13] = (byte) (srcID & 0xFF);
        header[14] = (byte) ((dstID >> 8) & 0xFF);
        header[15] = (byte) (dstID & 0xFF);
        payload = msg;
        // An empty msg leaves remaining at 0, so the first prepareChunk returns false.
        remaining = totalLen = msg.length;
        return true;
    }

    public boolean prepareChunk() {
        if (payload == null || remaining == 0) {
            return false;
        }

        offset = totalLen - remaining;
        chunkLen = remaining > maxChunk ? maxChunk : remaining;
        // Trace with maxChunk 1440 and 3000 bytes: call one gives offset 0, chunkLen 1440, length
        // field 3000, flag clear; call two gives offset 1440, chunkLen 1440, field 1440, flag set;
        // call three gives offset 2880, chunkLen 120, field 120; call four returns false.
        sentLen = (totalLen == remaining) ? totalLen : chunkLen;

        //长度字段写入sentLen
        header[1] &= 0xF7;      //清除分片标志
        header[1] |= (totalLen == remaining ? 0 : 0x8);     //非首片时置分片标志
        header[8] = (byte) (sentLen >> 24);
        header[9] = (byte) (sentLen >> 16);
        header[10] = (byte) (sentLen >> 8);
        header[11] = (byte) (sentLen);
        remaining = remaining - chunkLen;
        return true;
    }
}
