/*
 * Runs one TCP connection to a peer host and port, and carries several logical channels over it,
 * each keyed by a local and a remote app id. connect reuses the current socket when it already
 * points at the same host and port and is connected; otherwise it opens a new one. It then
 * registers the channel pair, which sends an opening frame and notifies the callback once per
 * pair. send connects first and then writes a framed body. Incoming frames are read in a loop that
 * starts when the socket is created, and go to the listener; when the socket is removed, every
 * registered pair is reported as removed.
 */
package app.connection;

import android.util.Pair;

import app.socket.SocialTcpClient;

import app.util3.LongPairCodec;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import transport.ConnectionCallback;
import transport.ConnectionInfo;
import transport.ConnectionListener;
import transport.FrameHeader;

class ConnectionHandler {

    /**
     * Only connect takes this lock, so two callers cannot replace activeConnection at the same
     * time; send reaches it through connect, while close and isConnectedTo do not.
     */
    private Lock lock = new ReentrantLock();
    private ConnectionListener listener;
    private ConnectionCallback callback;
    /**
     * The single current socket; connect replaces it whenever the requested host and port differ
     * or it is no longer connected.
     */
    private ActiveConnection activeConnection;

    public ConnectionHandler(ConnectionListener connectionListener, ConnectionCallback connectionCallback) {
        this.listener = connectionListener;
        this.callback = connectionCallback;
    }

    /**
     * Reports a newly registered channel pair to the callback, when one was supplied.
     */
    private void notifyConnected(int localChannelId, ConnectionInfo remotePeer) {
        StringBuilder sb = new StringBuilder();
        sb.append(" on conn create from localApp(").append(localChannelId).append(") => remoteApp(")
                .append(remotePeer.appId).append(")");

        if (this.callback != null) {
            this.callback.onConnectCreated(localChannelId, remotePeer);
        }
    }

    /**
     * Called by addConnection for the first frame of a new pair: the frame FrameHeader.build
     * returns for local then remote id with the flag true, written through writeFrame.
     */
    private void sendHeader(int localChannelId, int remoteChannelId) {
        FrameHeader frame = FrameHeader.build(localChannelId, remoteChannelId, true);
        writeFrame(frame.header, frame.body);
    }

    /**
     * Needs activeConnection to be non-null, which send ensures by calling connect first. Returns
     * false for a null header, and otherwise true only when the write reports a positive byte
     * count.
     */
    private boolean writeFrame(FrameHeader.Header header, byte[] packet) {
        if (header == null) {
            return false;
        }
        long len = 0;
        byte[] headerBuff = header.toBytes();
        //body
        if (packet != null && packet.length > 0) {
            // Header and body go out in one writeBuffers call rather than two separate writes.
            ByteBuffer[] buffers = new ByteBuffer[2];
            buffers[0] = ByteBuffer.wrap(headerBuff);
            buffers[1] = ByteBuffer.wrap(packet);
            len = activeConnection.writeBuffers(buffers);
        } else {//only header
            len = this.activeConnection.write(ByteBuffer.wrap(headerBuff));
        }
        return len > 0;
    }

    public void close() {
        // Reads the field once so the null check and the close act on the same object.
        ActiveConnection conn = this.activeConnection;
        if (conn != null) {
            conn.close();
        }
    }

    /**
     * Returns false for a null peer or when a new socket's connect returns a negative value.
     * Example: if the socket is connected to the same host and port, it skips straight to
     * addConnection, which does nothing for an already registered pair.
     */
    public boolean connect(int localChannelId, ConnectionInfo remotePeer) {
        this.lock.lock();
        try {
            if (!this.isConnectedTo(remotePeer)) {
                StringBuilder sb = new StringBuilder();
                sb.append("connect not match cur: ").append(this.activeConnection).append(" , des:")
                        .append(remotePeer);
                //connect first
                if (remotePeer == null) {
                    return false;
                }
                if (this.activeConnection != null) {
                    this.activeConnection.close();
                }
                this.activeConnection = new ActiveConnection(remotePeer.host, remotePeer.port);
                if (this.activeConnection.connect() < 0) {
                    return false;
                }
            }
            this.activeConnection.addConnection(localChannelId, remotePeer);
        } finally {
            this.lock.unlock();
        }
        return true;
    }

    /**
     * True only when the peer and its host are non-null, host and port match the current socket,
     * and that socket reports connected.
     */
    public boolean isConnectedTo(ConnectionInfo remotePeer) {
        return this.activeConnection != null && remotePeer != null && remotePeer.host != null && remotePeer.host.equals(this.activeConnection.getHost()) && remotePeer.port == this.activeConnection.getPort() && this.activeConnection.isConnected();
    }

    /**
     * connect also registers the channel. The frame passes the remote app id first and the local
     * one second, with the body length and the flag false, the reverse id order of sendHeader.
     */
    public boolean send(int appId, ConnectionInfo remotePeer, byte[] binder) {
        if (binder != null && remotePeer != null && remotePeer.host != null) {
            if (!connect(appId, remotePeer)) {
                return false;
            }
            FrameHeader frame = FrameHeader.build(remotePeer.appId, appId, binder.length, false);
            return writeFrame(frame.header, binder);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("send args invalid,client:").append(remotePeer);
            return false;
        }
    }

    private class ActiveConnection extends SocialTcpClient {

        /**
         * Each entry is LongPairCodec.packPair(local id, remote app id). It stops addConnection
         * from registering a pair twice, and it is drained when the socket is removed.
         */
        private ConcurrentLinkedQueue<Long> pendingIds = new ConcurrentLinkedQueue<>();

        protected ActiveConnection(String host, int port) {
            super(host, port);
        }

        /**
         * Returns null when not connected, on a short read, on a bad header length or an
         * unparsable header, and after any exception, in which case the socket is also closed.
         */
        private FrameHeader readFrame(ByteBuffer headBuffer) {
            FrameHeader packet = null;
            if (!this.isConnected()) {
                return null;
            }
            if (headBuffer == null) {
                return null;
            }
            //read head
            headBuffer.clear();
            // Reads a fixed 16 bytes first, which is what parseLength needs to find the full
            // header length.
            headBuffer.limit(16);
            try {
                while (headBuffer.hasRemaining()) {
                    if (this.read(headBuffer) <= 0) {
                        return null;
                    }
                }
                int length = FrameHeader.parseLength(headBuffer.array());
                // The accepted header length is 16 to 32 bytes inclusive; outside that, the frame
                // is dropped without closing the socket.
                if (length > 32 || length < 16) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("read head invalid:").append(length);
                    return null;
                }
                byte[] headerBytes = null;
                // Extends the same buffer: for a length of 24, the first 16 bytes stay and 8 more
                // are read after them.
                headBuffer.limit(length);
                while (headBuffer.hasRemaining()) {
                    if (this.read(headBuffer) <= 0) {
                        return null;
                    }
                }
                headerBytes = new byte[length];
                // flip sets position to 0, so the copy starts at the header's first byte.
                headBuffer.flip();
                System.arraycopy(headBuffer.array(), headBuffer.arrayOffset(), headerBytes, 0, length);
                FrameHeader.Header header = FrameHeader.parseHeader(headerBytes);
                if (header == null) {
                    return null;
                }
                //read body
                length = header.bodyLength;
                headBuffer.clear();
                // The body reuses the header buffer unless it is larger than that buffer's
                // capacity, in which case a fresh buffer is allocated.
                ByteBuffer bodyBuffer = length > headBuffer.capacity() ? ByteBuffer.allocate(length) : headBuffer;
                bodyBuffer.limit(length);
                while (bodyBuffer.hasRemaining()) {
                    if (this.read(bodyBuffer) < 0) {
                        return null;
                    }
                }
                byte[] body = new byte[length];
                bodyBuffer.flip();
                System.arraycopy(bodyBuffer.array(), bodyBuffer.arrayOffset(), body, 0, length);
                // Cleared so the next call starts from position 0.
                headBuffer.clear();
                packet = new FrameHeader(header, body);
                //read body end
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append("read exp:").append(e.getMessage());
                this.close();
            }

            return packet;
        }

        /**
         * The sender's ConnectionInfo is built from header.from and this socket's host and port;
         * the header's to id is passed on as the target.
         */
        private void dispatchFrame(int from, int to, byte[] body) {
            if (listener != null) {
                listener.onFrame(new ConnectionInfo(from, this.getHost(), this.getPort()), body, to);
            }
        }

        @Override
        protected void onConnectRemoved() {
            super.onConnectRemoved();
            // Empties the queue, reporting each pair with the local id first and the remote app id
            // second. Afterward the same pairs on a new socket are treated as new and get their
            // opening frame again.
            if (callback != null && pendingIds != null && pendingIds.size() >= 0) {
                while (!pendingIds.isEmpty()) {
                    Long pair = pendingIds.remove();
                    Pair<Integer, Integer> appPair = LongPairCodec.unpackPair(pair);
                    StringBuilder sb = new StringBuilder();
                    sb.append(" on conn remove from localApp(").append(appPair.first).append(") => remoteApp(")
                            .append(appPair.second).append(")");
                    callback.onConnectRemoved(appPair.first, new ConnectionInfo(appPair.second, this.getHost(), this.getPort()));
                }
            }
        }

        @Override
        protected void onConnectCreated() {
            super.onConnectCreated();
            //read loop
            this.startReading(new ReadCallback());
        }

        /**
         * Runs under ConnectionHandler's lock from connect, so the contains check and the add are
         * not interleaved. A pair is registered, given its opening frame and notified only once.
         */
        public void addConnection(int from, ConnectionInfo remotePeer) {
            long data = LongPairCodec.packPair(from, remotePeer.appId);
            boolean hasConn = pendingIds.contains(data);
            if (!hasConn) {
                StringBuilder sb = new StringBuilder();
                sb.append("add connect(").append(from).append(",").append(remotePeer).append(")");
                pendingIds.add(data);
                sendHeader(from, remotePeer.appId);
                notifyConnected(from, remotePeer);
            }

        }

        private class ReadCallback implements SocialTcpClient.SocialTcpReadCallback {
            /**
             * Reused for every frame this callback reads.
             */
            private ByteBuffer readBuffer = ByteBuffer.allocate(102432);

            public ReadCallback() {
            }

            @Override
            public void onReadable() {
                // Reads at most one frame per readable event. A null result, from a short read, an
                // invalid header or an error, is skipped.
                FrameHeader frame = ConnectionHandler.ActiveConnection.this.readFrame(this.readBuffer);
                if (frame != null) {
                    FrameHeader.Header header = frame.header;
                    ConnectionHandler.ActiveConnection.this.dispatchFrame(header.from, header.to, frame.body);
                }

            }
        }
    }
}
