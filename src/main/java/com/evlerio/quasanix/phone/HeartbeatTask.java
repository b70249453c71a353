/*
 * Timer task that makes the owning ClientThread send a view sync each time the timer fires.
 */
package com.evlerio.quasanix.phone;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {

  final ClientThread owner;

  HeartbeatTask(ClientThread owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.sendViewSync();
  }
}
