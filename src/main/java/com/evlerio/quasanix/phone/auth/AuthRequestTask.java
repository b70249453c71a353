/*
 * Sends one authentication request through the device service, using the controller's device name
 * with the given key and type. It logs whether the service returned zero (success) or any other
 * value. Remote and other exceptions are printed and never propagate out of run.
 */
package com.evlerio.quasanix.phone.auth;

import android.os.RemoteException;

import com.evlerio.quasanix.common.Logger;

class AuthRequestTask implements Runnable {
    final com.evlerio.quasanix.phone.aidl.IQuasanixDeviceService service;
	final AuthController manager;
	final String authKey;
	final int authType;
	AuthRequestTask(AuthController authController, com.evlerio.quasanix.phone.aidl.IQuasanixDeviceService videoService, String aKey, int authInt) {
		manager = authController;
		service = videoService;
		authKey = aKey;
		authType = authInt;
	}

	@Override
	public void run() {
		try {
			if (0 == service.requestAuthentication(manager.deviceName, authKey, authType)) {
			    Logger.d("ACM", "send authentication request success.");
			} else {
			    Logger.e("ACM", "send authentication request failed.");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
            e.printStackTrace();
        }
	}
     
}
