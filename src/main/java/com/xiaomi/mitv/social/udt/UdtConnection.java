/*
 * A TCP client, built on SocialTcpClient, to one host and port that carries framed messages for
 * several pairs of local and remote apps. Once the connection is created it starts a ReadTask.
 * readPacket reads a 16-byte prefix, then a header whose declared length lies between 16 and 32,
 * then dataLength payload bytes. deliverMessage hands the result to the manager's listener.
 * addConnection records each pair id in a queue and announces new ones; on removal, every recorded
 * pair is reported to the callback and drained.
 */
package com.xiaomi.mitv.social.udt;

import android.util.Log;
import android.util.Pair;

import com.xiaomi.mitv.social.tcp.SocialTcpClient;
import com.xiaomi.mitv.udt.UdtClient;
import com.xiaomi.mitv.udt.UdtMessage;
import com.xiaomi.mitv.udt.UdtPacket;
import com.xiaomi.mitv.social.connid.ConnectionIds;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

class UdtConnection extends SocialTcpClient {

    final ConnectionManager manager;
    private ConcurrentLinkedQueue<Long> connectionIds = new ConcurrentLinkedQueue<Long>();

    protected UdtConnection(ConnectionManager manager, String host, int port) {
        super(host, port);
        this.manager = manager;
    }

    final void deliverMessage(int src, int dest, byte[] payload) {
        if (manager.listener != null) {
            // The sender is rebuilt from its app id plus this connection's host and port.
            manager.listener.onMessage(new UdtClient(src, getHost(), getPort()),
                    payload, dest);
        }
    }

    final UdtMessage readPacket(ByteBuffer readBuf) {
        // Returns null for no connection, no buffer, a short read, a bad header length or an
        // unparsable header.
        if (!isConnected())
            return null;

        if (readBuf == null) {
            Log.d("SocialUDTTCPClient", "read buffer is null");
            return null;
        }

        try {
            readBuf.clear();
            // The first 16 bytes hold the header length field, which is then read from the start
            // of the backing array.
            readBuf.limit(16);
            while (readBuf.hasRemaining()) {
                if (read(readBuf) <= 0)
                    return null;
            }

            // 先获取包头长度
            int headLength = UdtMessage.readHeaderLength(readBuf.array());
            // Lengths outside 16..32 are logged and return null without closing the connection.
            if (headLength <= 32 && headLength >= 16) {
                // The position stays at 16, so only the rest is read: a headLength of 24 reads 8
                // more bytes.
                readBuf.limit(headLength);
                while (readBuf.hasRemaining()) {
                    if (read(readBuf) <= 0) {
                        return null;
                    }
                }

                byte[] headBuf = new byte[headLength];
                // Flip moves the position back to 0, so the copy covers the whole header.
                readBuf.flip();
                System.arraycopy(readBuf.array(), readBuf.arrayOffset(),
                        headBuf, 0, headLength);

                UdtPacket packet = UdtMessage.parsePacket(headBuf);
                if (packet == null) {
                    Log.d("SocialUDTTCPClient", "no message");
                    return null;
                }

                readBuf.clear();
                // Example: a dataLength of 200000 exceeds the 102432-byte ReadTask buffer, so a
                // one-off buffer is allocated.
                ByteBuffer dataBuffer = packet.dataLength > readBuf.capacity()
                        ? ByteBuffer.allocate(packet.dataLength) : readBuf;
                dataBuffer.limit(packet.dataLength);
                while (dataBuffer.hasRemaining()) {
                    // Only a negative read ends this loop; a zero-byte read tries again.
                    if (read(dataBuffer) < 0)
                        return null;
                }
                byte[] dataBuf = new byte[packet.dataLength];
                dataBuffer.flip();
                System.arraycopy(dataBuffer.array(), dataBuffer.arrayOffset(),
                        dataBuf, 0, packet.dataLength);
                readBuf.clear();

                return new UdtMessage(packet, dataBuf);

            } else {
                Log.d("SocialUDTTCPClient", "read head invalid:" + headLength);
            }
        } catch (Exception e) {
            Log.d("SocialUDTTCPClient", "read exp:" + e.getMessage());
            // Any exception while reading closes the connection.
            close();
        }
        return null;
    }

    public void addConnection(int srcId, UdtClient to) {
        long connId = ConnectionIds.pack(srcId, to.appId);
        // Duplicate pairs are skipped, so the connect packet and onClientAdded fire once per pair
        // on this connection. pack(5, 7) is stored once.
        if (!connectionIds.contains(connId)) {
            Log.d("SocialUDTTCPClient", "add connect(" + srcId + "," + to + ")");
            connectionIds.add(connId);
            manager.sendConnectPacket(srcId, to.appId);
            manager.onConnectionCreate(srcId, to);
        }
    }

    @Override
    protected void notifyCreate() {
        super.notifyCreate();
        // Each new connection gets its own ReadTask once it is created.
        startReading(new ReadTask(this));
    }

    @Override
    protected void notifyRemove() {
        super.notifyRemove();

        if (manager.callback != null && connectionIds != null) {
            // The queue size is taken once, then that many heads are removed, each unpacked and
            // reported as a remote app on this host and port.
            int c = connectionIds.size();
            if (c >= 0)
                for (int i = 0; i < c; ++i) {
                    Pair<Integer, Integer> conn = ConnectionIds
                            .unpack(connectionIds.remove());
                    Log.d("SocialUDTTCPClient", " on conn remove from localApp("
                            + conn.first + ") => remoteApp(" + conn.second
                            + ")");
                    manager.callback.onClientRemoved(conn.first, new UdtClient(
                            conn.second, getHost(), getPort()));
                }
        }
    }
}
