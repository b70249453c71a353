/*
 * Wraps a byte array by reference; the no-argument constructor leaves it null.
 */
package rcc.socket;

public class Packet {
    private byte[] data;

    public Packet(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public Packet() {
    }
}
