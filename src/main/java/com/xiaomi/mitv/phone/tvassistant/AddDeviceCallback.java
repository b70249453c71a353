/*
 * Receives the result of a manual IP-address device search and turns it into UI work posted on the
 * scanning activity's handler. On failure it shows the error dialog; on success it shows a toast,
 * adds the device, and closes the activity a second later.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.IpInputListener;

class AddDeviceCallback implements IpInputListener {
  final AddDeviceClickListener parent;

  AddDeviceCallback(AddDeviceClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onSearchFailed(int resultCode) {
    if (parent.activity.handler != null) {
      parent.activity.handler.post(new AddDeviceFailRunnable(this, resultCode));
    }
  }

  @Override
  public void onDeviceFound(final ParcelDeviceData deviceInfo) {
    if (parent.activity.handler != null) {
      parent.activity.handler.post(new AddDeviceSuccessRunnable(this, deviceInfo));
    }

    // Runs even when the handler is null, so the device is added even if no feedback can be
    // posted.
    parent.activity.addDevice(deviceInfo);

    if (parent.activity.handler != null) {
      // The 1000 ms delay queues the finish after the success toast runnable posted above.
      parent.activity.handler.postDelayed(new AddDeviceFinishRunnable(this), 1000);
    }
  }
}
