/*
 * Handles the reply to the top activity query that starts each poster request. When
 * isVideoActivity accepts the parsed activity, it moves on to the playing video query with one
 * retry allowed; any other activity is reported as TOP_INVALID. A failed query is retried once
 * without further retry, then reported as TOP_FAILED.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.RunningActivityInfo;

import org.json.JSONObject;

class TopActivityCallback implements UDTClientManagerImpl.UDTCallBack {

	final PosterManager owner;
	final boolean retry;

	TopActivityCallback(PosterManager poster, boolean needRetry) {
		this.owner = poster;
		this.retry = needRetry;
	}
	
    @Override
    public void onProgressUpdate(int progress, int max) {

    }

    @Override
    public void onFailed(JSONObject arg0, String msg) {
        Logger.debug(TAG, "getTopActivity onFailed,msg :" + msg);
        if (retry) {
            Logger.debug(TAG, "getTopActivity onFailed,retry one time");
            owner.requestTopActivity(false);
        } else {
            Logger.debug(TAG, "onFailed,get top activity info failed");
            owner.reportError(PosterErrorType.TOP_FAILED);
        }
    }

    @Override
    public void onSuccess(JSONObject topActivityData, byte[] arg1) {
        Logger.debug(TAG, "onSuccess,top activity: " + topActivityData);
        RunningActivityInfo runningActivityInfo = RunningActivityInfo
                .parse(topActivityData);
        if (owner.isVideoActivity(runningActivityInfo)) {
            // Passing true gives the next step its own single retry, whether or not this query was
            // itself a retry.
            owner.requestPlayingVideo(true);
        } else {
            Logger.debug(TAG, "top activity is not video ");
            owner.reportError(PosterErrorType.TOP_INVALID);
        }
    }

    private final static String TAG = PosterManager.TAG;
}
