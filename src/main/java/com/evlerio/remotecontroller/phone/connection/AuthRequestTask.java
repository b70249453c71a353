/*
 * Runnable that sends one authentication request through invokeService, passing the session's
 * ipAddress and deviceId plus the connected device's deviceId (null when none is selected). A
 * return of 0 counts as success. Any other result or exception is only logged or printed, so the
 * poster gets nothing back.
 */
package com.evlerio.remotecontroller.phone.connection;

import android.os.RemoteException;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.remotecontroller.phone.ipc.RCClientService;

class AuthRequestTask implements Runnable {
	
	final DeviceConnector session;
	final RCClientService  service;

	AuthRequestTask(DeviceConnector session, RCClientService service) {
		super();
		this.session = session;
		this.service = service;
	}

	@Override
	public void run() {
		try {
			Logger.error("ACM", "mAppName: " + session.deviceId + " connected device name: " + session.deviceManager.getConnectedDeviceAddress());
			if (service.invokeService(session.ipAddress, session.deviceId, session.deviceManager.getConnectedDeviceAddress()) == 0) {
				Logger.debug("ACM", "send authentication request success.");
			} else {
				Logger.error("ACM", "send authentication request failed.");
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}			
		
	}	
}
