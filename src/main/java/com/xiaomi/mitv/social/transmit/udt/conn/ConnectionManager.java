/*
 * Keeps one TCP connection to one host and port at a time, and carries many local-to-remote app
 * links over it. connect reuses the socket when host and port match a live connection. Otherwise
 * it closes the old socket and opens a new one, then records the app pair. A new pair sends a
 * control packet and notifies the ConnectListener once. send connects first, then writes a request
 * header and the payload. After the socket connects, a ReadHandler reads framed packets and hands
 * each to the DataListener. When the socket is removed, each recorded pair is reported to the
 * ConnectListener as removed.
 */
package com.xiaomi.mitv.social.transmit.udt.conn;

import android.util.Log;
import android.util.Pair;

import com.xiaomi.mitv.social.transmit.net.tcp.TcpClient;
import com.xiaomi.mitv.social.transmit.udt.ConnectListener;
import com.xiaomi.mitv.social.transmit.udt.DataListener;
import com.xiaomi.mitv.social.transmit.udt.UdtClient;
import com.xiaomi.mitv.social.transmit.udt.UdtPacket;
import com.xiaomi.mitv.social.transmit.packing.LongPacker;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class ConnectionManager {
    /**
     * Serialises the match-replace-register sequence in connect. send and close reach the socket
     * without holding it.
     */
    private Lock lock = new ReentrantLock();
    private DataListener dataListener;
    private ConnectListener connectListener;
    /**
     * Null until the first connect with a non-null destination, then replaced whenever the
     * destination's host or port changes.
     */
    private ClientConn socket;

    public ConnectionManager(DataListener dataListener, ConnectListener connectListener) {
        this.dataListener = dataListener;
        this.connectListener = connectListener;
    }

    /**
     * appId is ignored here, so different remote apps on the same host and port share one socket,
     * but only while it is connected.
     */
    public boolean matches(UdtClient des) {
        return socket != null && des != null
            && des.host != null && des.host.equals(socket.getHost())
            && des.port == socket.getPort() && socket.isConnected();
    }

    /**
     * Does not take the lock, and leaves the field pointing at the closed socket.
     */
    public void close() {
        if (socket != null) {
            socket.close();
        }
    }

    /**
     * 创建一个对端的udt连接
     * 本地应用localApp向远端发起连接（业务层并不需要知道who is who）
     * @param localApp 需要连接的本地的应用id
     * @param des   连接对端的信息
     */
    public boolean connect(int localApp, UdtClient des) {
        lock.lock();
        try {
            if (!matches(des)) {
                Log.d("SocialUDTTCPClient", "connect not match cur: " + socket + " , des:" + des);
                if (des != null) {
                    if (socket != null) {
                        // The previous connection is closed before a new one is created for the
                        // new host and port.
                        socket.close();
                    }
                    socket = new ClientConn(des.host, des.port);
                    // A negative result returns false, but the new socket stays in the field.
                    if (socket.connect4() < 0) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            // Runs for both reused and new sockets. addConnect ignores pairs it already holds, so
            // repeated calls are cheap.
            socket.addConnect(localApp, des);
        } finally {
            // Unlocking in finally releases the lock on the early false returns too.
            lock.unlock();
            Log.d("SocialUDTTCPClient", "release lock");
        }
        return true;
    }

    public boolean send(int localApp, UdtClient des, byte[] buff) {
        if (buff == null || des == null || des.host == null) {
            Log.d("SocialUDTTCPClient", "send args invalid,client:" + des);
            return false;
        }
        if (!connect(localApp, des)) {
            Log.d("SocialUDTTCPClient", " create connect failed ");
            return false;
        }
        // The remote app id goes into seqNo and localApp into ack. For example, local 3 sending to
        // remote 7 gives seqNo 7 and ack 3.
        UdtPacket.Header header = UdtPacket.newRequestPacket(des.appId, localApp, buff != null ? buff.length : 0, false);
        return writePacket(header, buff);
    }

    /**
     * A header with no payload goes out as one buffer; otherwise header and payload go in one
     * gathering write. Success means the write returned more than zero bytes.
     */
    private boolean writePacket(UdtPacket.Header header, byte[] buff) {
        boolean result = false;
        if (header == null) {
            Log.d("SocialUDTTCPClient", "no message");
            return false;
        }
        byte[] head = header.toBytes();
        if (buff == null || buff.length <= 0) {
            result = socket.writeOne(ByteBuffer.wrap(head)) > 0;
        } else {
            result = socket.write(new ByteBuffer[]{ ByteBuffer.wrap(head), ByteBuffer.wrap(buff)}) > 0;
        }
        return result;
    }

    /**
     * dualside true makes the second flag byte of the control payload 0.
     */
    private void sendControl(int localApp, int remoteApp) {
        UdtPacket packet = UdtPacket.newControlPacket(localApp, remoteApp, true);
        writePacket(packet.header, packet.data);
    }

    private void notifyCreated(int localApp, UdtClient remote) {
        Log.d("SocialUDTTCPClient", " on conn create from localApp(" + localApp + ") => remoteApp(" + remote.appId + ")");
        if (connectListener != null) {
            connectListener.onConnectCreated(localApp, remote);
        }
    }

    private class ClientConn extends TcpClient {
        /**
         * Each entry is a (localApp, remoteApp) pair packed into one long. addConnect appends to
         * it and onRemoved drains it.
         */
        private ConcurrentLinkedQueue<Long> connectKeys = new ConcurrentLinkedQueue<Long>();
        @Override
        protected void onRemoved() {
            super.onRemoved();
            if (connectListener != null && connectKeys != null && connectKeys.size() >= 0) {
                // The size is read once, so only that many entries are drained. Each entry is
                // reported with remoteApp as appId and this socket's host and port.
                int count = connectKeys.size();
                for (int i = 0; i < count; i++) {
                    Long connKey = connectKeys.remove();
                    Pair<Integer, Integer> pair = LongPacker.unpack(connKey.longValue());
                    Log.d("SocialUDTTCPClient", " on conn remove from localApp(" + pair.first + ") => remoteApp(" + pair.second + ")");
                    connectListener.onConnectRemoved(pair.first, new UdtClient(pair.second, getHost(), getPort()));
                }
            }
        }

        @Override
        protected void onConnect() {
            super.onConnect();
            // Reading starts only after the connection is up, and each ReadHandler brings its own
            // buffer.
            startReading(new ReadHandler());
        }

        protected ClientConn(String host, int port) {
            super(host, port);
        }

        private void dispatchData(int appId, int seqNum, byte[] data) {
            if (dataListener != null) {
                dataListener.onData(new UdtClient(appId, getHost(), getPort()), data, seqNum);
            }
        }

        /**
         * Reads one packet in three stages: the fixed 16 bytes, then the rest of the header, then
         * dataLen bytes. It returns null if not connected, if any read returns 0 or less, or if
         * the header is invalid.
         */
        private UdtPacket readPacket(ByteBuffer buffer) {
            if (!isConnected()) {
                return null;
            }
            if (buffer == null) {
                Log.d("SocialUDTTCPClient", "read buffer is null");
                return null;
            }
            buffer.clear();
            buffer.limit(16);
            try {
                while (buffer.hasRemaining()) {
                    if (readOne(buffer) <= 0) {
                        return null;
                    }
                }
                // Byte 7 gives the full header length. For example, 20 means 4 more bytes follow
                // the 16 already read.
                int headLen = UdtPacket.headerLength(buffer.array());
                if (headLen > 32 || headLen < 16) {
                    Log.d("SocialUDTTCPClient", "read head invalid:" + headLen);
                    return null;
                }
                // Position stays at 16, so raising the limit reads only the extra header bytes.
                buffer.limit(headLen);
                while (buffer.hasRemaining()) {
                    if (readOne(buffer) <= 0) {
                        return null;
                    }
                }
                // parse
                byte[] header = new byte[headLen];
                // Flip sets the limit to headLen and the position to 0. The copy takes the header
                // from the array's start.
                buffer.flip();
                System.arraycopy(buffer.array(), buffer.arrayOffset(), header, 0, headLen);
                UdtPacket.Header uHeader = UdtPacket.parseHeader(header);
                if (uHeader == null) {
                    Log.d("SocialUDTTCPClient", "no message");
                    return null;
                }
                int dataLen = uHeader.dataLen;
                // The buffer is reused from index 0 for the payload. Its capacity of 102432 covers
                // the 102400 cap that parse enforces.
                buffer.clear();
                buffer.limit(dataLen);
                while (buffer.hasRemaining()) {
                    if (readOne(buffer) <= 0) {
                        return null;
                    }
                }
                byte[] data = new byte[dataLen];
                buffer.flip();
                System.arraycopy(buffer.array(), buffer.arrayOffset(), data, 0, dataLen);
                buffer.clear();
                //parse done
                return new UdtPacket(uHeader, data);
            } catch (Exception e) {
                // Any exception while reading closes this connection and drops the packet.
                Log.d("SocialUDTTCPClient", "read exp:" + e.getMessage());
                close();
                return null;
            }
        }

        public void addConnect(int localApp, UdtClient des) {
            // The pair key makes repeated connects for the same pair on this socket send one
            // control packet and one notification.
            long conn = LongPacker.pack(localApp, des.appId);
            if (!connectKeys.contains(conn)) {
                // connect do not have record
                Log.d("SocialUDTTCPClient", "add connect(" + localApp + "," + des + ")");
                connectKeys.add(conn);
                // Runs while connect holds the lock, so writePacket uses this socket as the
                // current one.
                sendControl(localApp, des.appId);
                notifyCreated(localApp, des);
            }
        }

        private class ReadHandler implements ReadCallback {
            private ByteBuffer buffer;

            public ReadHandler() {
                // Sized for the larger of the two needs: the 102400-byte payload cap, or a 32-byte
                // header.
                buffer = ByteBuffer.allocate(1024 * 100 + 32);
            }

            @Override
            public void onRead() {
                // Each callback reads at most one packet.
                UdtPacket packet = ClientConn.this.readPacket(buffer);
                if (packet != null) {
                    // appId comes from the ack field and seqNum from the seqNo field. send fills
                    // those fields with the local and remote app ids respectively.
                    dispatchData(packet.header.ack, packet.header.seqNo, packet.data);
                }
            }
        }
    }
}
