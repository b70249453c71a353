package quasanix.packet;

import com.evlerio.quasanix.common.ProtocolVersion;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Body of the version handshake. A request carries the version code, its description and an extra
 * text (JSON such as the device id); a response carries the answer (1 = supported), the peer's
 * version code and an optional extra (such as the session's secret key). Numbers are big-endian and
 * each text is a two-byte length followed by UTF-8.
 */
public class VersionMessage extends BasePacket {
    private ProtocolVersion protocolVersion;
    private String extra;
    private byte response;

    public VersionMessage() {
    }

    public VersionMessage(ProtocolVersion version) {
        this(version, null);
    }

    public VersionMessage(ProtocolVersion version, String extra) {
        this.protocolVersion = version;
        this.extra = extra;
        byte[] desc = text(version.getDescription());
        byte[] ext = text(extra);
        this.data = ByteBuffer.allocate(4 + 2 + desc.length + 2 + ext.length).putInt(version.getVersion())
                .putShort((short) desc.length).put(desc).putShort((short) ext.length).put(ext).array();
    }

    private static byte[] text(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    private static String readText(ByteBuffer in) {
        byte[] b = new byte[in.getShort() & 0xffff];
        in.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    /** Reads a request body; -1 when it is cut short. */
    public int parse(byte[] body) {
        try {
            ByteBuffer in = ByteBuffer.wrap(body);
            int version = in.getInt();
            protocolVersion = new ProtocolVersion(version, readText(in));
            extra = readText(in);
            data = body;
            return 0;
        } catch (BufferUnderflowException e) {
            return -1;
        }
    }

    /** Reads a response body; -1 when it is cut short. The extra is optional. */
    public int parseResponse(byte[] body) {
        try {
            ByteBuffer in = ByteBuffer.wrap(body);
            response = in.get();
            protocolVersion = new ProtocolVersion(in.getInt(), "");
            extra = in.remaining() >= 2 ? readText(in) : null;
            data = body;
            return 0;
        } catch (BufferUnderflowException e) {
            return -1;
        }
    }

    public ProtocolVersion getProtocolVersion() {
        return protocolVersion;
    }

    public String getExtra() {
        return extra;
    }

    public byte getResponse() {
        return response;
    }
}
