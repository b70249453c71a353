/*
 * Callback interface receiving a dispatcher's lifecycle events, integer status codes and raw
 * packet bytes.
 */
package com.evlerio.dknet.tcp;

public interface DispatchListener {
  void onStart(PacketDispatcher dispatcher);
  void onStatus(PacketDispatcher dispatcher, int error);
  void onPacket(PacketDispatcher dispatcher, byte[] data);
  void onStop(PacketDispatcher dispatcher);
  void onClose(PacketDispatcher dispatcher);
}
