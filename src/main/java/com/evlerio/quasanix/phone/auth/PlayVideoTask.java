/*
 * Sends the player's current media to the device service and then restarts status polling. JSON
 * data, when present, is sent as one string. Otherwise basic info, the quality list and the stats
 * are converted to parcel types and sent with one of two play calls. Send failures are only
 * logged, so polling restarts even when the request failed.
 */
package com.evlerio.quasanix.phone.auth;

import android.os.RemoteException;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.video.ParcelEvlerioVideoInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoBasicInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoURL;
import com.evlerio.quasanix.common.video.MediaInfo;
import com.evlerio.quasanix.common.video.MediaStats;
import com.evlerio.quasanix.common.video.Quality;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class PlayVideoTask implements Runnable {
    final com.evlerio.quasanix.phone.aidl.IQuasanixDeviceService service;
	final AirVideoPlayer manager;
	PlayVideoTask(AirVideoPlayer videoManager, com.evlerio.quasanix.phone.aidl.IQuasanixDeviceService videoService) {
		manager = videoManager;
		service = videoService;
	}

	@Override
	public void run() {
	    JSONObject data = manager.mediaData.getJsonData();
        // JSON data takes priority; the other media fields are not read on this path.
        if (data != null) {
            String msg = data.toString();
            Logger.i("AVM", "to play - " + msg);
            try {
                // The handle is read when the task runs, not when it was posted.
                service.playJson(manager.handle, msg);
            } catch (RemoteException e) {
                Logger.e("AVM", "play error" + e.toString());
            } catch (Exception e) {
                Logger.e("AVM", "play error" + e.toString());
            }
            
        } else {
            // These three values are read only for the log line below.
            int length = manager.mediaData.getPlayLength();
            String url = manager.mediaData.getUrl();
            String title = manager.mediaData.getTitle();
            int ci = manager.linkStatus.getStartPosition();
            Logger.i("AVM", "To play:"
                    + title + " url:" + url + " play length:" + length + " start:" + ci);
            
            MediaInfo info = manager.mediaData.getBasicInfo();
            // The start position from linkStatus is written into the MediaInfo returned by
            // getBasicInfo before it is wrapped, so a start position of 30000 is sent as offset
            // 30000.
            info.offset = ci;
            ParcelVideoBasicInfo basic = new ParcelVideoBasicInfo(info);
            List<ParcelVideoURL> urls = new ArrayList<ParcelVideoURL>();
            ArrayList<Quality> sources = manager.mediaData.getUrlList();
            // Each Quality becomes one ParcelVideoURL, in the same order; an empty source list is
            // sent as an empty list.
            for (int i = 0; i < sources.size(); i++) {
                Quality s = sources.get(i);
                ParcelVideoURL dmuri = new ParcelVideoURL(s);
                urls.add(dmuri);
            }
            MediaStats stats = manager.mediaData.getEvlerioInfo();
            ParcelEvlerioVideoInfo info1 = new ParcelEvlerioVideoInfo(stats);
            try {
                // withInfo selects playVideoWithInfo over playVideo; both calls get the same
                // arguments.
                if (manager.withInfo) {
                    service.playVideoWithInfo(manager.handle, basic, urls, info1);
                } else {
                    service.playVideo(manager.handle, basic, urls, info1);
                }
            } catch (RemoteException e) {
                Logger.e("AVM", "play error" + e.toString());
            } catch (Exception e) {
                Logger.e("AVM", "play error" + e.toString());
            }
        }
        
        // The counter is reset before initialQuery so polling for the new media starts from zero.
        // An QuasanixException from it is only printed.
        manager.queryCount = 0;
        try {
            manager.initialQuery();
        } catch (QuasanixException e) {
            e.printStackTrace();
        }
    }
    
}
