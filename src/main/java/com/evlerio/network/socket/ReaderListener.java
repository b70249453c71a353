/*
 * Receives bytes read for a SocketReader, and notice that it closed.
 */
package com.evlerio.network.socket;

public interface ReaderListener {
  void onReaderClosed(SocketReader reader);
  void onReaderData(SocketReader reader, byte[] data);
}
