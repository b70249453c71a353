package com.evlerio.network.socket;

/**
 * The same five callbacks as TcpClientListener, each given the QuasanixConnection involved.
 */
public interface SocketEventListener {
    void onConnected(QuasanixConnection inst);

    void onErrorCode(QuasanixConnection inst, int code);

    void onData(QuasanixConnection inst, byte[] data);

    void onDisconnected(QuasanixConnection inst);

    void onTimeout(QuasanixConnection inst);
}
