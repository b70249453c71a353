/*
 * Handles the reply to the playing video query, which is sent once the top activity is known to be
 * a player. On success it reads the OnlineMediaInfo object from the reply. A negative media id is
 * reported as MEDIAID_INVALID with a placeholder detail. A cached detail goes straight to
 * handleMediaDetail; otherwise a network detail request starts. A failed query is retried once,
 * and a second failure or an unparseable reply is reported as MEDIAID_FAILED.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UDTCallBack;
import com.xiaomi.mitv.socialtv.common.net.info.MediaDetailInfo;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.OnlineMediaInfo;

import org.json.JSONException;
import org.json.JSONObject;

class PlayingVideoCallback implements UDTCallBack {

	final PosterManager owner;
	final boolean retry;
	
	PlayingVideoCallback(PosterManager manager, boolean needRetry) {
		this.owner = manager;
		this.retry = needRetry;
	}

	@Override
    public void onFailed(JSONObject arg0, String msg) {
        Logger.debug(TAG, "getPlayingVideoInfo onFailed,msg :" + msg);
        if (retry) {
            Logger.warn(TAG, "get mediainfo onFailed, retry for one time");
            // Passing false makes the next failure report MEDIAID_FAILED instead of retrying
            // again.
            owner.requestPlayingVideo(false);
        } else {
            Logger.warn(TAG, "onFailed,get mediaid failed");
            owner.reportError(PosterErrorType.MEDIAID_FAILED);
        }
    }

    @Override
    public void onSuccess(JSONObject mediaInfoData, byte[] arg1) {
        Logger.debug(TAG, "onSuccess,mediaid info data: " + mediaInfoData);
        JSONObject object = null;
        // A null reply skips the lookup, leaving object null for the parse below.
        if(mediaInfoData != null) {
            try {
                object = mediaInfoData
                        .getJSONObject(OnlineMediaInfo.class.getSimpleName());
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.error(TAG,
                        "parse mediaid failed");
                owner.reportError(PosterErrorType.MEDIAID_FAILED);
                return;
            }
        }
        OnlineMediaInfo mediaInfo = OnlineMediaInfo.parse(object);
        if (mediaInfo != null) {
            if (mediaInfo.getMediaId() < 0) {
                Logger.debug(TAG, "mediaId < 0");
                owner.notifyResult(PosterErrorType.MEDIAID_INVALID, owner.buildMediaDetail(mediaInfo.getMediaId(), mediaInfo.getMediaName()));
            } else {
                // Checking the cache first saves a network request when the id is one of the three
                // most recently added details.
                MediaDetailInfo info = owner.cache.get(mediaInfo.getMediaId());
                if (info != null) {
                    owner.handleMediaDetail(info, mediaInfo.getMediaId());
                } else {
                    owner.requestVideoInfo(mediaInfo.getMediaId(), mediaInfo.getMediaName());
                }
            }
        } else {
            Logger.debug(TAG, "mediaInfo is null");
            owner.reportError(PosterErrorType.MEDIAID_FAILED);
        }
    }
    
    @Override
    public void onProgressUpdate(int progress, int max) {

    }

    private final static String TAG = PosterManager.TAG;
}
