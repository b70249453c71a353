/*
 * Owns at most one TcpClient at a time and relays its events to an AdapterListener, passing itself
 * as the source. connect replaces any current client with a new one that reports back to this
 * adapter. disconnect closes the client, and send forwards to it, all under the adapter's lock.
 */
package com.evlerio.dknet.tcp;

public class SocketEventAdapter implements SocketEventListener {
    public SocketEventAdapter(AdapterListener listener) {
        this.listener = listener;
    }

    // SocketEventListener functions
    @Override
    public void onConnected(TcpClient tcpClient) {
        synchronized (this) {
            connected = true;
        }
        listener.onConnected(this);
    }

    @Override
    public void onConnectFailed(TcpClient tcpClient) {
        synchronized (this) {
            connected = false;
        }
        listener.onConnectFailed(this);
    }

    @Override
    public void onDisconnected(TcpClient tcpClient) {
        String.format("didDisconnect: %s:%d", tcpClient.getHost(), tcpClient.getPort());

        synchronized (this) {
            connected = false;
        }
        listener.onDisconnected(this);
    }

    @Override
    public void onDataReceived(TcpClient tcpClient, byte[] data) {
        listener.onDataReceived(this, data);
    }

    @Override
    public void onDataSent(TcpClient tcpClient, int length) {
        listener.onDataSent(this, length);
    }

    public void connect(String host, int port, int intervalMs) {
        synchronized (this) {
            if (socket != null) {
                socket.close();
            }
            socket = new TcpClient(host, port, intervalMs, this);
        }
    }

    /**
     * Closes the client if the adapter is collected while a client is still open.
     */
    @Override
    protected void finalize() throws Throwable {
        disconnect();
        super.finalize();
    }

    /**
     * Nulling the field makes later send calls return false until connect runs again.
     */
    public void disconnect() {
        synchronized (this) {
            if (socket != null) {
                socket.close();
                socket = null;
            }
        }
    }

    /**
     * Returns false when there is no client or the data is null; otherwise it returns whatever
     * TcpClient.send reports.
     */
    public boolean send(byte[] data) {
        synchronized (this) {
            if (socket == null) {
                return false;
            }
            if (data == null) {
                return false;
            }
            return socket.send(data);
        }
    }

    private boolean connected = false;
    private TcpClient socket = null;
    private AdapterListener listener;
}
