package com.evlerio.phone.remotecontroller.quasanix;

import android.os.Binder;

/**
 * Hands out the IQuasanixControl given at construction; it never changes it.
 */
public final class ServiceBinder extends Binder {
	   IQuasanixControl service;

	   public ServiceBinder(IQuasanixControl service) {
	      this.service = service;
	   }

	   public final IQuasanixControl getService() {
	      return this.service;
	   }
}
