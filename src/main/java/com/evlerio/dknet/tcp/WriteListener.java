/*
 * Receives the byte count SocketWriter wrote for each dequeued packet.
 */
package com.evlerio.dknet.tcp;

public interface WriteListener {
	void onWritten(SocketWriter writer, int len);
}
