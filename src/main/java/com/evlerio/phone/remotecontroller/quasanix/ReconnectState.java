/*
 * Reconnect bookkeeping for ArickanManagerService: the device to retry and a retry count that
 * starts at 1.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class ReconnectState {
	final ArickanManagerService service;
	int retryCount;
	ParcelDeviceData device;

	ReconnectState(ArickanManagerService service) {
		this.service = service;
		this.retryCount = 1;
	}
}
