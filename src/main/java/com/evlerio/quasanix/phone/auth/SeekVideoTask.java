/*
 * Sends a seek for the player's handle to a position fixed when the task was built, while the
 * handle is read when it runs. The position is passed unchanged, and remote and other exceptions
 * are only logged.
 */
package com.evlerio.quasanix.phone.auth;

import android.os.RemoteException;

import com.evlerio.quasanix.common.Logger;

class SeekVideoTask implements Runnable {
    final com.evlerio.quasanix.phone.aidl.IQuasanixDeviceService service;
	final AirVideoPlayer manager;
	final int position;

	SeekVideoTask(AirVideoPlayer videoManager, int msec, com.evlerio.quasanix.phone.aidl.IQuasanixDeviceService videoService) {
		manager = videoManager;
		position = msec;
		service = videoService;
	}

	@Override
	public void run() {
		try {
		    Logger.i("AVM", "to seek to:" + position);
		    service.seekTo(manager.handle, position);
		} catch (RemoteException e) {
		    Logger.e("AVM", "seekTo error" + e.toString());
		} catch (Exception e) {
		    Logger.e("AVM", "seekTo error" + e.toString());
		}
	}
     
}
