/*
 * Callbacks a SocketEventAdapter uses to report connection changes and data sent or received on
 * its connection.
 */
package com.evlerio.dknet.tcp;

public interface AdapterListener {
    void onDataSent(SocketEventAdapter adapter, int length);

    void onDataReceived(SocketEventAdapter adapter, byte[] data);

    void onDisconnected(SocketEventAdapter adapter);

    void onConnected(SocketEventAdapter adapter);

    void onConnectFailed(SocketEventAdapter adapter);
}
