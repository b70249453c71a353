/*
 * Defines a packet as a header plus a payload, and converts headers to and from bytes. The 16-byte
 * header holds magic, version and flags, type, header length, data length, ack and sequence
 * number, all big-endian. A reader first uses headerLength to learn how many header bytes to read,
 * then parseHeader, then reads dataLen payload bytes. newRequestPacket and newResponsePacket build
 * headers with header length 16 and version 2. newControlPacket wraps a 10-byte payload in a
 * response header.
 */
package com.xiaomi.mitv.social.transmit.udt;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * 该类定义了ＵＤＴ协议（实际上是ＵＤＴｏｖｅｒＴＣＰ）的数据包结构
 * 字节序为网络字节序（大端序列），低地址为高字节
 */
public class UdtPacket {
    public Header header;
    public byte[] data;

    public UdtPacket(Header header, byte[] data) {
        this.header = header;
        this.data = data;
    }

    /**
     * create control packet to build relationship between local app id and remote app id
     */
    public static UdtPacket newControlPacket(int localApp, int remoteApp, boolean dualside) {
        // The payload is 4 zero bytes, operation byte 5, then 0 if dualside else 1, then both app
        // ids as 16-bit values. For example, localApp 0x12345 is stored as 0x2345.
        byte[] payload = ByteBuffer.allocate(10)
                .putInt(0)
                .put((byte) 5)                          //operation 5
                .put((byte) (dualside? 0 : 1))
                .putShort((short) (localApp & 0xffff))                //localApp
                .putShort((short) (remoteApp & 0xffff))               //remoteApp
                .array();
        // from and to are 0, so seqNo and ack are 0, and dataLen is 10.
        Header header = newResponsePacket(0, 0, payload.length);
        return new UdtPacket(header, payload);
    }

    /**
     * The constructor order places from in seqNo and to in ack. flags is 1 only when ack is true.
     */
    public static Header newRequestPacket(int from, int to, int dataLen, boolean ack) {
        return new Header(0x0A, from, to, dataLen, 16, 2, ack?1:0);
    }

    public static Header newResponsePacket(int from, int to, int dataLen) {
        return new Header(0x0B, from, to, dataLen, 16, 2, 0);
    }

    public static int headerLength(byte[] head) {
        return Header.headLengthOf(head);
    }

    public static Header parseHeader(byte[] bytes) {
        return Header.parse(bytes);
    }

    public static class Header {
        /**
         * Parsing never sets this field, so every Header carries 0x55 even if the bytes held
         * something else.
         */
        private int magic = 0x55;
        public int type;
        public int seqNo;
        public int ack;
        public int dataLen;
        public int headLen;
        public int version;
        public int flags;

        private Header(int type, int seqNo, int ack, int dataLen, int headLen, int version, int flags) {
            this.type = type;
            this.seqNo = seqNo;
            this.ack = ack;
            this.dataLen = dataLen;
            this.headLen = headLen;
            this.version = version;
            this.flags = flags;
        }

        private static int headLengthOf(byte[] head) {
            if (head == null || head.length < 16) {
                Log.d("UDTPacket", "invalid message len:" + (head == null? 0 : head.length));
                return -1;
            }
            // Needs only the first 16 bytes, so the caller can learn how many more header bytes to
            // read. Byte 7 is read unsigned, giving 0 to 255.
            return head[7] & 0xff;
        }

        private static Header parse(byte[] head) {
            // Accepts only arrays of 16 to 32 bytes. Anything else logs and returns null.
            if (head == null || head.length < 16 || head.length > 32) {
                Log.d("UDTPacket", "invalid message len:" + (head == null? 0 : head.length));
                return null;
            }
            int magic = head[0] & 0xff;
            // Byte 1 holds the version in its high nibble and the flags in its low nibble.
            int version = (head[1] >> 4) & 0x0f;
            int flags = head[1] & 0x0f;
            int type = head[2] & 0xff;
            int headLen = head[7] & 0xff;
            if (headLen < 16 || headLen > 32) {
                Log.d("UDTPacket", "invalid head len");
                return null;
            }
            int dataLen = ((head[8] & 0xff) << 24) | ((head[9] & 0xff) << 16) | ((head[10] & 0xff) << 8) | (head[11] & 0xff);
            // This cap of 102400 matches the read buffer in ConnectionManager, which is 102400
            // plus 32 bytes.
            if (dataLen > 1024 * 100) {
                Log.d("UDTPacket", "invalid data len:" + dataLen);
                return null;
            }
            // The short cast sign-extends, so 0xFFFF parses as -1.
            int ack = (short) (((head[12] & 0xff) << 8) | (head[13] & 0xff));
            int seqNo = (short) (((head[14] & 0xff) << 8) | (head[15] & 0xff));
            return new Header(type, seqNo, ack, dataLen, headLen, version, flags);
        }

        public byte[] toBytes() {
            // Always 16 bytes, whatever headLen says. Bytes 3 to 6 stay zero.
            byte[] bytes = new byte[16];
            bytes[0] = (byte) (magic & 0xff);
            bytes[1] = (byte) ((version << 4) & 0xf0);
            bytes[1] |= (flags & 0x0f);
            bytes[2] = (byte) (type & 0xff);
            bytes[3] = 0x00;
            bytes[4] = 0x00;
            bytes[5] = 0x00;
            bytes[6] = 0x00;
            bytes[7] = (byte) (headLen & 0xff);
            // dataLen is written big-endian into bytes 8 to 11, mirroring parse.
            bytes[8] = (byte) (dataLen >> 24);
            bytes[9] = (byte) (dataLen >> 16);
            bytes[10] = (byte) (dataLen >> 8);
            bytes[11] = (byte) dataLen;
            bytes[12] = (byte) ((ack >> 8) & 0xff);
            bytes[13] = (byte) (ack & 0xff);
            //seqNo;
            bytes[14] = (byte) ((seqNo >> 8) & 0xff);
            bytes[15] = (byte) (seqNo & 0xff);
            return bytes;
        }
    }
}
