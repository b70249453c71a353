/*
 * Told by a SocketWriter how many bytes each message wrote.
 */
package com.evlerio.network.socket;

public interface WriterListener {
  void onWritten(SocketWriter writer, int length);
}
