/*
 * Callback interface for a session's lifecycle events, integer status codes and received data
 * bytes.
 */
package com.evlerio.dknet.tcp;

public interface StreamListener {
  void onStart(Session session);
  void onStatus(Session session, int error);
  void onData(Session session, byte[] data);
  void onStop(Session session);
  void onClose(Session session);
}
