/*
 * Applies one query result from the device to the client's video manager on the handler thread.
 * Each field is applied only when its paired option flag is exactly 1, so a partial result updates
 * only the fields it marks. The last three flags only log their values.
 */
package com.evlerio.quasanix.phone.auth;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.video.ParcelQueryData;

class QueryResultTask implements Runnable {
    final VideoClientStub client;
    final ParcelQueryData data;
    
    QueryResultTask(VideoClientStub service, ParcelQueryData queryData) {
        client = service;
        data = queryData;
    }

    @Override
    public void run() {
        if (client.videoManager == null) {
            Exception e = new Exception("Video Manager is not available - ");
            Logger.w("VSC", e.getMessage() + e.getStackTrace()[0].toString());
        } else {
        
            // pageNo carries the duration and pageSize carries the position; for example,
            // optionA=1 and optionB=0 with pageNo=120000 updates the duration to 120000 and leaves
            // the position untouched.
            if (1 == data.optionA) {
                client.videoManager.updateDuration(data.pageNo);
                Logger.d("VSC", "duartion:" + data.pageNo);
            }
            if (1 == data.optionB) {
                client.videoManager.updatePosition(data.pageSize);
                Logger.d("VSC", "pos:" + data.pageSize);
            }    
            if (1 == data.optionE) {
                // enabledA and enabledB are passed as the playing and pausing flags, in that
                // order.
                client.videoManager.onPlayStatusChange(data.enabledA, data.enabledB);
                Logger.d("VSC", " playing:" + data.enabledA + " pausing:" + data.enabledB);
            }
            if (1 == data.optionF) {
                client.videoManager.updateResolution(data.sortType);
                Logger.d("VSC", " resolution:" + data.sortType);
            }
            if (1 == data.optionJ) {
                client.videoManager.updateVolume(data.flagU);
                Logger.d("VSC", " volume:" + data.flagU);
            }
            
            if (1 == data.optionH) {
                Logger.d("VSC", " mediaid:" + data.timestamp);
            }
            if (1 == data.optionI) {
                Logger.d("VSC", " ci:" + data.offset);
            }
            if (1 == data.optionG) {
                Logger.d("VSC", " source:" + data.sortOrder);
            } 
        }
    }

}
