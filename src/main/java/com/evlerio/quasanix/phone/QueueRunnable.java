/*
 * Pushes one packet of the given type and payload into ClientThread.bufferPool, and keeps trying
 * until enqueue returns 0.
 */
package com.evlerio.quasanix.phone;

import com.evlerio.quasanix.common.Logger;

class QueueRunnable implements Runnable {
	final ClientThread owner;
	final byte type;
	final byte[] payload;

	QueueRunnable(ClientThread owner, byte type, byte[] payload) {
    this.owner = owner;
    this.type = type;
    this.payload = payload;
  }

  public void run() {
    // retry until the packet is accepted by the queue
    while (ClientThread.bufferPool.enqueue(type, payload, 1) != 0) {
      // There is no pause between attempts; each refusal logs one warning and retries at once on
      // the same thread.
      Logger.warn("QuasanixCliThd", "add to queue failed, try again");
    }
  }
}
