/*
 * Wraps the raw byte body of a transport message; createEmpty supplies a zero-length array rather
 * than null.
 */
package transport.message;

/**
 * message body, binary payload
 */
public class BinaryPayload {
    private byte[] data;

    public BinaryPayload(byte[] data) {
        this.data = data;
    }

    public static BinaryPayload createEmpty() {
        return new BinaryPayload(new byte[0]);
    }

    public byte[] getData() {
        return data;
    }
}
