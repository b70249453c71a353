package util;

/** One queued message: its packet type and bytes. */
public class QueueItem {
    public byte type;
    public byte[] data;

    public QueueItem(byte type, byte[] data) {
        this.type = type;
        this.data = data;
    }
}
