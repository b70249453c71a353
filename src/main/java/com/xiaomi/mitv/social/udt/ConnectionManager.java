/*
 * Keeps at most one UdtConnection, to a single remote host and port, and sends framed messages
 * over it. send checks its arguments, then calls connect. Under a lock, connect reuses the current
 * connection if it still matches the client, or else closes it and opens a new one. It then
 * registers the app pair, which sends a connect packet the first time that pair is seen.
 * sendMessage writes a packet header, followed by any payload. UdtConnection reads listener and
 * callback to deliver incoming data and to report pairs added or removed.
 */
package com.xiaomi.mitv.social.udt;

import android.util.Log;

import com.xiaomi.mitv.udt.UdtClient;
import com.xiaomi.mitv.udt.UdtConnectionListener;
import com.xiaomi.mitv.udt.UdtDataListener;
import com.xiaomi.mitv.udt.UdtMessage;
import com.xiaomi.mitv.udt.UdtPacket;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class ConnectionManager {

    UdtDataListener listener;
    UdtConnectionListener callback;
    private UdtConnection connection;
    private Lock connectionLock = new ReentrantLock();

    public ConnectionManager(UdtDataListener listener,
                             UdtConnectionListener callback) {
        this.listener = listener;
        this.callback = callback;
    }

    void sendConnectPacket(int sourceId, int destId) {
        UdtMessage message = UdtMessage.createConnectMessage(sourceId, destId,
                true);
        // No lock is taken here, because this is reached from connect through addConnection, while
        // the lock is held and connection is already set.
        sendMessage(message.packet, message.payload);
    }

    final void onConnectionCreate(int appId, UdtClient client) {
        Log.d("SocialUDTTCPClient", " on conn create from localApp(" + appId
                + ") => remoteApp(" + client.appId + ")");
        if (callback != null)
            callback.onClientAdded(appId, client);
    }

    public void close() {
        if (connection != null)
            connection.close();
    }

    public boolean connect(int appId, UdtClient client) {
        connectionLock.lock();
        try {
            // Any mismatch in host, port or live state forces the old connection to be closed and
            // a new one to be opened.
            if (!isConnectedTo(client)) {
                Log.d("SocialUDTTCPClient", "connect not match cur: "
                        + connection + " , des:" + client);
                if (client != null) {
                    if (connection != null)
                        connection.close();
                    connection = new UdtConnection(this, client.host, client.port);
                    if (connection.connect() < 0)
                        return false;

                } else
                    return false;
            }
            // Runs for both reused and new connections; addConnection ignores pairs it already
            // holds.
            connection.addConnection(appId, client);
        } finally {
            // Unlocking in finally releases the lock on the early false returns too.
            connectionLock.unlock();
            Log.d("SocialUDTTCPClient", "release lock");
        }

        return true;
    }

    public boolean send(int appId, UdtClient destApp, byte[] message) {
        // A null host is rejected here because connect and isConnectedTo compare hosts.
        if (null == message || destApp == null || destApp.host == null) {
            Log.d("SocialUDTTCPClient", "send args invalid,client:" + destApp);
            return false;
        }

        if (!connect(appId, destApp)) {
            Log.d("SocialUDTTCPClient", " create connect failed ");
            return false;
        }

        UdtPacket packet = UdtMessage.createDataPacket(destApp.appId, appId,
                null != message ? message.length : 0, false);

        return sendMessage(packet, message);
    }

    private boolean sendMessage(UdtPacket packet, byte[] payload) {
        if (packet == null) {
            Log.d("SocialUDTTCPClient", "no message");
            return false;
        }

        byte[] p = packet.toBytes();
        // With a payload, header and payload go out as one gathering send of two buffers;
        // otherwise only the header is sent. A result of zero or less counts as failure.
        if (payload != null && payload.length > 0) {
            long ret = connection.send(new ByteBuffer[] {ByteBuffer.wrap(p),
                    ByteBuffer.wrap(payload)});
            if (ret <= 0)
                return false;
        } else {
            long ret = connection.send(ByteBuffer.wrap(p));
            if (ret <= 0)
                return false;
        }

        return true;
    }

    public boolean isConnectedTo(UdtClient client) {
        // Host is compared with equals and port by value, and the connection must still report
        // itself connected.
        return null != connection && client != null && client.host != null
                && client.host.equals(connection.getHost())
                && client.port == connection.getPort()
                && connection.isConnected();
    }
}
