package app.packet;

import quasanix.packet.BasePacket;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class MiracastCtrlData extends BasePacket {
    private byte code;
    private String text;

    public MiracastCtrlData(int code1, String text1) {
        this.code = (byte) code1;
        this.text = text1;

        encode();
    }

    /**
     * Layout: one code byte, a 4-byte big-endian text length, then the text bytes in the platform
     * default charset. A null text is written as length 0.
     */
    public void encode() {
        ByteBuffer buffer = ByteBuffer.allocate(512);
        ((Buffer) buffer).clear();

        buffer.put(this.code);
        if (this.text != null) {
            byte[] buf = this.text.getBytes();
            buffer.putInt(buf.length);
            buffer.put(buf);
        } else {
            buffer.putInt(0);
        }

        ((Buffer) buffer).flip();
        data = new byte[buffer.limit()];
        buffer.get(data, 0, buffer.limit());
    }

}
