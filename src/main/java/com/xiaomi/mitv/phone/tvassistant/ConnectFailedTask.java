/*
 * Runnable that PowerOnTask posts once the device stops answering; it broadcasts a disconnected
 * status and sets connect state 4.
 */
package com.xiaomi.mitv.phone.tvassistant;

class ConnectFailedTask implements Runnable {
  final PowerOnTask task;

  ConnectFailedTask(PowerOnTask task1) {
    task = task1;
  }

  @Override
  public void run() {
    task.listener.activity.broadcastConnected(false);
    task.listener.activity.setConnectState(4);
  }
}
