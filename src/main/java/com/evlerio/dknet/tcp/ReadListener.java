/*
 * Receives SocketReader byte chunks on its dispatch thread, then the closed notice.
 */
package com.evlerio.dknet.tcp;

public interface ReadListener {
	void onData(SocketReader reader, byte[] data);
	void onClosed(SocketReader reader);
}
