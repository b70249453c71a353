/*
 * Timer task that, when the idle time runs out, logs and sets ClientThread.disconnected to true.
 * It only sets the flag; acting on it is left to code that reads that field.
 */
package com.evlerio.quasanix.phone;

import com.evlerio.quasanix.common.Logger;

import java.util.TimerTask;

class IdleDisconnectTask extends TimerTask {

	final ClientThread owner;

  IdleDisconnectTask(ClientThread owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    Logger.info("QuasanixCliThd", "idle, to disconnect");
    ClientThread.disconnected.set(true);
  }
}
