/*
 * Holds a connection attempt to run later. When run, it calls ClientThread.doConnect with the
 * owning thread, the stored address and the token.
 */
package com.evlerio.quasanix.phone;

class ConnectRunnable implements Runnable {
	final ClientThread owner;
	final String address;
	final String token;

  ConnectRunnable(ClientThread owner, String address, String token) {
    this.owner = owner;
    this.address = address;
    this.token = token;
  }

  public void run() {
    ClientThread.doConnect(owner, address, token);
  }
}
