package quasanix.core;

/** One packet waiting to be sent: its socket type and its bytes. */
public class QueueItem {
    public byte type;
    public byte[] data;

    public QueueItem(byte type, byte[] data) {
        this.type = type;
        this.data = data;
    }
}
