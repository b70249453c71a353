/*
 * Reconnects to the host stored in AppData, calling doConnect with no token.
 */
package com.evlerio.quasanix.phone;

class ReconnectRunnable implements Runnable {
	final ClientThread owner;

  ReconnectRunnable(ClientThread owner) {
    this.owner = owner;
  }

  public void run() {
    ClientThread.doConnect(owner, AppData.getHost(), null);
  }
}
