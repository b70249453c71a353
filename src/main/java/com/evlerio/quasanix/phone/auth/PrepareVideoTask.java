/*
 * Makes the same service call as PauseVideoTask, pause on the player's handle, and differs only in
 * its log text. Remote and other exceptions are logged with a prepare prefix and not rethrown.
 */
package com.evlerio.quasanix.phone.auth;

import android.os.RemoteException;

import com.evlerio.quasanix.common.Logger;

class PrepareVideoTask implements Runnable {
    final com.evlerio.quasanix.phone.aidl.IQuasanixDeviceService service;
	final AirVideoPlayer manager;
	PrepareVideoTask(AirVideoPlayer videoManager, com.evlerio.quasanix.phone.aidl.IQuasanixDeviceService videoService) {
		manager = videoManager;
		service = videoService;
	}

	@Override
	public void run() {
	    Logger.i("AVM", "to prepare");
	    try {
		    service.pause(manager.handle);
		} catch (RemoteException e) {
		    Logger.e("AVM", "prepare error" + e.toString());
		} catch (Exception e) {
		    Logger.e("AVM", "prepare error" + e.toString());
		}
    }
     
}
