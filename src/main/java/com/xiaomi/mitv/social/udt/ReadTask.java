/*
 * A ReadCallback given to a connection's reader: each onData reads one framed message into a
 * reused buffer and passes it on for delivery.
 */
package com.xiaomi.mitv.social.udt;

import com.xiaomi.mitv.social.tcp.ReadCallback;
import com.xiaomi.mitv.udt.UdtMessage;

import java.nio.ByteBuffer;

class ReadTask implements ReadCallback {

    final UdtConnection connection;
    private ByteBuffer buffer;

    public ReadTask(UdtConnection connection) {
        this.connection = connection;
        // Reused for every read; payloads larger than this buffer get a temporary one in
        // readPacket.
        buffer = ByteBuffer.allocate(102432);
    }

    @Override
    public void onData() {
        UdtMessage message = connection.readPacket(buffer);
        if (message != null)
            connection.deliverMessage(message.packet.srcId,
                    message.packet.dstId, message.payload);
    }

}
