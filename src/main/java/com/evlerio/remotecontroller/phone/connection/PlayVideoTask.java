/*
 * Runnable queued by RemoteControlManager.play that wraps the title, url and media fields in
 * parcelable types. It then reports them to the service under the manager's session handle.
 */
package com.evlerio.remotecontroller.phone.connection;

import android.os.RemoteException;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.video.MediaInfo;
import com.evlerio.quasanix.common.video.MediaStats;
import com.evlerio.quasanix.common.aidl.video.ParcelEvlerioVideoInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoBasicInfo;
import com.evlerio.remotecontroller.phone.ipc.RCClientService;

class PlayVideoTask implements Runnable {
    final RemoteControlManager owner;
    final MediaInfo videoBasicInfo;
    final MediaStats videoInfo;
    final RCClientService service;

    PlayVideoTask(RemoteControlManager owner, MediaInfo basicInfo, MediaStats videoInfo, RCClientService service) {
        this.owner = owner;
        this.videoBasicInfo = basicInfo;
        this.videoInfo = videoInfo;
        this.service = service;
    }

    @Override
    public void run() {
        // mediaID, ci and source are logged from the MediaStats fields timestamp, count and flags,
        // where play stored them.
        Logger.info("RCManager", "To play:" + this.videoBasicInfo.title + " url:" + this.videoBasicInfo.url + " mediaID:" + this.videoInfo.timestamp + " ci:" + this.videoInfo.count + " source:" + this.videoInfo.flags);
         ParcelVideoBasicInfo basicInfo = new ParcelVideoBasicInfo(this.videoBasicInfo);
         ParcelEvlerioVideoInfo videoInfo = new ParcelEvlerioVideoInfo(this.videoInfo);

        try {
            // owner.handle is read when the task runs, not when play queued it, so it reflects any
            // authentication that finished in between; any exception is only logged.
            this.service.reportVideoInfo(this.owner.handle, basicInfo, videoInfo);
        } catch (RemoteException e) {
            Logger.error("RCManager", "play error" +  e.toString());
        } catch (Exception e) {
            Logger.error("RCManager", "play error" +  e.toString());
        }

    }
}
