/*
 * Wraps a ConnectionHandler with a local channel id fixed at construction, so connect and send
 * always use that id; close passes straight through to the handler.
 */
package app.connection;

import transport.ConnectionCallback;
import transport.ConnectionInfo;
import transport.ConnectionListener;

public class ConnectionManager {
    private ConnectionHandler connection;
    private int channelId;

    public ConnectionManager(ConnectionListener connectionListener, ConnectionCallback connectionCallback, int fromAppId) {
        this.connection = new ConnectionHandler(connectionListener, connectionCallback);
        this.channelId = fromAppId;
    }

    public void close() {
        connection.close();
    }

    public boolean connect(ConnectionInfo info) {
        return this.connection.connect(channelId, info);
    }

    public boolean send(ConnectionInfo remotePeer, byte[] msg) {
        return this.connection.send(channelId, remotePeer, msg);
    }
}
