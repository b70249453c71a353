/*
 * Runnable posted two seconds after a successful wake; it marks the address of lastConnectedDevice
 * as online on the activity.
 */
package com.xiaomi.mitv.phone.tvassistant;

class WolSuccessTask implements Runnable {
  final WolCallback2 callback;

  WolSuccessTask(WolCallback2 callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    (this.callback.task.listener.activity).setDeviceOnline(callback.task.listener.activity.lastConnectedDevice.address, true);
  }
}
