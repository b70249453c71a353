/*
 * Sends a pause command for the player's current handle through the device service given at
 * construction. The handle is read when the task runs, and remote and other exceptions are logged,
 * not rethrown.
 */
package com.evlerio.quasanix.phone.auth;

import android.os.RemoteException;

import com.evlerio.quasanix.common.Logger;

class PauseVideoTask implements Runnable {
    final com.evlerio.quasanix.phone.aidl.IQuasanixDeviceService service;
	final AirVideoPlayer manager;
	PauseVideoTask(AirVideoPlayer videoManager, com.evlerio.quasanix.phone.aidl.IQuasanixDeviceService videoService) {
		manager = videoManager;
		service = videoService;
	}

	@Override
	public void run() {
		try {
		    Logger.i("AVM", "to pause");
		    service.pause(manager.handle);
		} catch (RemoteException e) {
		    Logger.e("AVM", "pause error" + e.toString());
		} catch (Exception e) {
		    Logger.e("AVM", "pause error" + e.toString());
		}
	}
     
}
