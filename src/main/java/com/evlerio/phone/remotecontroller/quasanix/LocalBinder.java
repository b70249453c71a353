/*
 * Binder that carries a reference to an ArickanManagerService.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.os.Binder;

public class LocalBinder extends Binder {

	final ArickanManagerService service;

	public LocalBinder(ArickanManagerService service) {
		this.service = service;
	}

}
