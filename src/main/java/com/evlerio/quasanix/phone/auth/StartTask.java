package com.evlerio.quasanix.phone.auth;

import android.os.RemoteException;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.phone.aidl.IQuasanixDeviceService;

class StartTask implements Runnable {
    final AirVideoPlayer videoManager;
    final IQuasanixDeviceService remoteService;

    StartTask(final AirVideoPlayer manager, final IQuasanixDeviceService remote) {
        this.videoManager = manager;
        this.remoteService = remote;
    }

    /**
     * Runs on commandHandler's thread. Failures are only logged, and the playing, unpaused playerStatus
     * already set by start() is left as it is.
     */
    public void run() {
        try {
            Logger.info("AVM", "to start");
            this.remoteService.resume(this.videoManager.code);
        }
        catch (RemoteException e) {
            Logger.error("AVM", "resume error" + e.toString());
        }
        catch (Exception e2) {
            Logger.error("AVM", "resume error" + e2.toString());
        }
    }
}
