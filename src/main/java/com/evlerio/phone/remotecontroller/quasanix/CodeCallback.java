/*
 * A single-method listener that is passed a device type value when it is notified.
 */
package com.evlerio.phone.remotecontroller.quasanix;

public interface CodeCallback {
   void onCodeChanged(int deviceType);
}
