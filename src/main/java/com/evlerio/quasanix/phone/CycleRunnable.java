/*
 * Runnable that makes its ClientThread notify the service callbacks when it runs.
 */
package com.evlerio.quasanix.phone;

class CycleRunnable implements Runnable {
	final ClientThread owner;

  CycleRunnable(ClientThread owner) {
    this.owner = owner;
  }

  public void run() {
    owner.notifyServiceCallbacks();
  }
}
