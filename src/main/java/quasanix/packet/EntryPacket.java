package quasanix.packet;

import app.common.PacketEntry;

import java.nio.ByteBuffer;

/**
 * The bytes of one sensor reading (big-endian): type, a flag for the timestamp, the timestamp when
 * flagged, the value count and the float values.
 */
public class EntryPacket extends BasePacket {
    private final PacketEntry entry;

    public EntryPacket(PacketEntry entry) {
        this.entry = entry;
    }

    public void serialize() {
        float[] values = entry.getValues();
        ByteBuffer buffer = ByteBuffer.allocate(4 + 4 + (entry.isWithTimestamp() ? 8 : 0) + 4 + 4 * values.length);
        buffer.putInt(entry.getSensorType());
        buffer.putInt(entry.isWithTimestamp() ? 1 : 0);
        if (entry.isWithTimestamp()) {
            buffer.putLong(entry.getTimestamp());
        }
        buffer.putInt(values.length);
        for (float value : values) {
            buffer.putFloat(value);
        }
        data = buffer.array();
    }
}
