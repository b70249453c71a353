/*
 * Connects to one given address without a token; ConnectRunnable is the variant that also passes a
 * token.
 */
package com.evlerio.quasanix.phone;

class SingleConnectRunnable implements Runnable {
	final ClientThread owner;
	final String address;

  SingleConnectRunnable(ClientThread owner, String address) {
    this.owner = owner;
    this.address = address;
  }

  public void run() {
    ClientThread.doConnect(owner, address, null);
  }
}
