/*
 * Packs a session ID and a list of entries into this packet's data as a length-prefixed byte
 * sequence: the ID, the entry count, then each entry's serialized bytes preceded by their length,
 * all ints big-endian as ByteBuffer writes by default.
 */
package app.packet;

import app.common.PacketEntry;
import quasanix.packet.BasePacket;
import quasanix.packet.EntryPacket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

public class EntryListPacket extends BasePacket {
    public ArrayList<EntryPacket> entries = new ArrayList<>();


    /**
     * Reads the entries parameter, not the entries field. It always returns 0. Writing past the
     * fixed 1024 bytes throws BufferOverflowException.
     */
    public int serializeEntries(int sessionID, ArrayList<PacketEntry> entries) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(1024);
        byteBuffer.clear();
        byteBuffer.putInt(sessionID);
        byteBuffer.putInt(entries.size());
        Iterator<PacketEntry> it = entries.iterator();
        while (it.hasNext()) {
            EntryPacket entryPacket = new EntryPacket(it.next());
            entryPacket.serialize();
            byteBuffer.putInt(entryPacket.getData().length);
            byteBuffer.put(entryPacket.getData());
        }
        // Flip sets the limit to the bytes written, so data gets exactly that many bytes and not
        // 1024.
        byteBuffer.flip();
        this.data = new byte[byteBuffer.limit()];
        byteBuffer.get(this.data, 0, byteBuffer.limit());
        return 0;
    }
}
