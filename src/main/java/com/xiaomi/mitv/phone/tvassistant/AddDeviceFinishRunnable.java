/*
 * Closes the scanning activity; AddDeviceCallback posts it one second after a device is found.
 */
package com.xiaomi.mitv.phone.tvassistant;

class AddDeviceFinishRunnable implements Runnable {
  final AddDeviceCallback parent;

  AddDeviceFinishRunnable(AddDeviceCallback parent) {
    this.parent = parent;
  }

  @Override
  public void run() {
    parent.parent.activity.finish();
  }
}
