package com.evlerio.dknet.tcp;

/**
 * Events a TcpClient reports to its owner; SocketEventAdapter implements this and forwards each
 * event to an AdapterListener.
 */
public interface SocketEventListener {
    // notify did connected from server
    void onConnected(TcpClient client);

    void onConnectFailed(TcpClient client);

    // notify did disconnected from server
    void onDisconnected(TcpClient client);

    // notify did received data from server.
    void onDataReceived(TcpClient client, byte[] data);

    // notify did sent data to server
    void onDataSent(TcpClient client, int length);
}
