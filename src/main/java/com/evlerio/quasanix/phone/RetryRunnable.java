/*
 * Same action as CycleRunnable: tells its ClientThread to notify the service callbacks.
 */
package com.evlerio.quasanix.phone;

class RetryRunnable implements Runnable {
	final ClientThread owner;

  RetryRunnable(ClientThread owner) {
    this.owner = owner;
  }

  public void run() {
    owner.notifyServiceCallbacks();
  }
}
