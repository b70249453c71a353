/*
 * Two-method contract for reacting to a disconnect and a connect.
 */
package com.evlerio.remotecontroller.phone.connection;

public interface Callback {
	void disconnect();
	void connect();
}
