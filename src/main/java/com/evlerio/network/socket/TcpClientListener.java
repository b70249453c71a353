/*
 * Callbacks from a TcpClient; onData, onErrorCode and onTimeout arrive on worker threads.
 */
package com.evlerio.network.socket;

public interface TcpClientListener {
  void onConnected(TcpClient inst);
  void onErrorCode(TcpClient inst, int errorCode);
  void onData(TcpClient inst, byte[] data);
  void onDisconnected(TcpClient inst);
  void onTimeout(TcpClient inst);
}
