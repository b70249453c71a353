/*
 * Holds QuasanixService's state for one connect attempt: a running flag, the connect parameters, a
 * retry counter and a first-try flag.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.text.TextUtils;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.concurrent.atomic.AtomicBoolean;

final class ConnectState {
   final QuasanixService service;
   AtomicBoolean running = new AtomicBoolean(true);
   ConnectParams params;
   int retryCount = -1;
   boolean firstTry = true;

   private ConnectState(QuasanixService service) {
      this.service = service;
   }

   ConnectState(QuasanixService service, byte ignored) {
      this(service);
   }

   /**
    * Returns null when there are no params or when their address is null or empty. Otherwise it
    * looks the address up in the service's activeDevices, and that lookup can also give null.
    */
   final ParcelDeviceData getDevice() {
      String address = null;
      if(this.params != null) {
         address = this.params.address;
      }

      boolean empty = TextUtils.isEmpty(address);
      ParcelDeviceData device = null;
      if(!empty) {
         device = (ParcelDeviceData)this.service.activeDevices.get(this.params.address);
      }
      return device;
   }
}
