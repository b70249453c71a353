/*
 * Receives the media detail search result for one media id and passes it on to PosterManager. A
 * cancel is reported as MEDIAINFO_INVALID. A non-OK code, or a parse that yields no media info, is
 * reported as MEDIAINFO_FAILED. Each of these failure paths sends a placeholder detail built from
 * the id and name captured at request time. Only a parsed result that has media info reaches
 * handleMediaDetail, which caches it and starts the poster load.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.socialtv.common.net.ResultCode;
import com.xiaomi.mitv.socialtv.common.net.request.TaskCallback;
import com.xiaomi.mitv.socialtv.common.net.info.MediaDetailInfo;

import org.json.JSONObject;

class MediaDetailCallback implements TaskCallback {

	final PosterManager owner;
	/**
	 * The id and name are kept so that every failure path can still describe the media that was
	 * requested.
	 */
	final long mediaId;
	final String mediaName;
	
	MediaDetailCallback(PosterManager manager, long mediaId, String mediaName) {
		this.owner = manager;
		this.mediaId = mediaId;
		this.mediaName = mediaName;
	}

    @Override
    public void onCancel(JSONObject arg0) {
        Logger.error(TAG, "onCancel:getMediaDetail failed");
        owner.notifyResult(PosterErrorType.MEDIAINFO_INVALID, owner.buildMediaDetail(mediaId, mediaName));
    }
    
    @Override
    public void onResult(ResultCode code, JSONObject data) {
        Logger.debug(TAG, "onComplete,status type :" + code.name() + ",response :" + data);
        if (ResultCode.OK.equals(code)) {
            MediaDetailInfo info = MediaDetailInfo.parse(data);
            //对mediadetial的可靠性进行检查
            if (info == null || info.getMediaInfo() == null) {
                owner.notifyResult(PosterErrorType.MEDIAINFO_FAILED, owner.buildMediaDetail(mediaId, mediaName));
            } else {
                owner.handleMediaDetail(info, mediaId);
            } 
        } else {
            Logger.error(TAG, "getMediaDetail failed");
            owner.notifyResult(PosterErrorType.MEDIAINFO_FAILED, owner.buildMediaDetail(mediaId, mediaName));
        }
    }
    private final static String TAG = PosterManager.TAG;

}
