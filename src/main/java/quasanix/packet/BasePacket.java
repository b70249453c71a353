package quasanix.packet;

/**
 * Base of the binary RC and play packets: each packet builds or parses its bytes in data.
 */
public class BasePacket {
    protected byte[] data;

    public byte[] getData() {
        return data;
    }
}
