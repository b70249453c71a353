/*
 * Builds and parses a 10-byte control header: a type byte that must be 0, a 4-byte big-endian
 * length, a status byte (0 for control, 1 for data) and two 16-bit big-endian ids. build fills the
 * raw array that getBytes returns, and getBytes gives null until build has run. parse checks the
 * type and declared length, then hands off to parseHeader, which fills status and the ids read by
 * the getters.
 */
package udt;

import android.util.Log;

/**
 * 控制头：用于构建控制包的头，解析接收来的控制包头
 *   byte 0     : TYPE（只支持0）
 *   byte 1-4   : 长度
 *   byte 5     : 状态（0表示控制，1表示数据）
 *   byte 6-7   : 发送方端口
 *   byte 8-9   : 接收方端口
 */
public class ControlHeader {
    private int srcAppId;   //发送方端口16位
    private int dstAppId;   //接收方端口16位
    private byte[] raw;     //控制头TLV格式
    private int length;     //Length
    private int status;        //Value
    private int type;           //Type控制头

    private int parseHeader(byte[] bytes) {
        // All 10 bytes are required here, beyond what parse checked: a 5-byte message declaring
        // length 0 passes parse's checks but fails at this point.
        if (bytes == null || bytes.length < 10) {
            return -1;
        }

        status = (bytes[5] & 0xFF);
        srcAppId = ((bytes[6] & 0xFF) << 8) | (bytes[7] & 0xFF);
        dstAppId = ((bytes[8] & 0xFF) << 8) | (bytes[9] & 0xFF);
        new StringBuilder().append("SrcAppID: ").append(srcAppId);
        new StringBuilder().append("DstAppID: ").append(dstAppId);
        return 0;
    }

    public byte[] getBytes() {
        return raw;
    }

    public int getDstAppId() {
        return dstAppId;
    }

    public int getStatus() {
        return status;
    }

    public int getSrcAppId() {
        return srcAppId;
    }

    /**
     * 协议包头（控制）
     * @param src srcport
     * @param dst dstport
     * @param isControl
     */
    public void build(int src, int dst, boolean isControl) {
        //类型0，长度5
        raw = new byte[10];
        raw[0] = 0;
        raw[1] = 0;
        raw[2] = 0;
        raw[3] = 0;
        // Length 5 counts bytes 5 to 9, so the array passes parse's length + 5 <= msg.length
        // check; for example build(0x1234, 0x56, true) gives 0,0,0,0,5,0,0x12,0x34,0x00,0x56.
        raw[4] = 5;
        raw[5] = isControl ? (byte) 0x0 : (byte) 0x1;       //0表示控制，1表示数据
        // Only the low 16 bits of src and dst are kept.
        raw[6] = (byte) ((src >> 8) & 0xFF);                //Filed = srcport(16)
        raw[7] = (byte) (src & 0xFF);
        raw[8] = (byte) ((dst >> 8) & 0xFF);                //Filed = dstport(16)
        raw[9] = (byte) (dst & 0xFF);
    }

    /**
     * 解析包头
     * @param msg 待处理的信息
     * @return 处理结果，0表示成功，-1表示错误
     */
    public int parse(byte[] msg) {
        if (msg.length < 5) {
            return -1;
        }

        type = (msg[0] & 0xFF);
        length = ((msg[1] & 0xFF) << 24) | ((msg[2] & 0xFF) << 16) | ((msg[3] & 0xFF) << 8) | (msg[4] & 0xFF);
        // A message longer than length + 5 is accepted; the bytes past that point are not checked.
        if (length + 5 > msg.length) {
            return -1;
        }

        if (type != 0) {
            Log.e("UDTControlData", "Not supported control type");
            return -1;
        }

        if (parseHeader(msg) < 0) {
            return -1;
        }
        return 0;
    }
}
