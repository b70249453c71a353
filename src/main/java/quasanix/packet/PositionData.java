package quasanix.packet;

import java.nio.ByteBuffer;

/**
 * Play position report of an RP control packet: position, duration and speed, each a 4-byte
 * big-endian int.
 */
public class PositionData extends BasePacket {
    public PositionData(int position, int duration, int speed) {
        this.data = ByteBuffer.allocate(12).putInt(position).putInt(duration).putInt(speed).array();
    }
}
