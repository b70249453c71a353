/*
 * Handles the UDT reply about the video playing on the TV. onSuccess reads the object stored under
 * the key "OnlineMediaInfo", parses it, and writes mediaId and mediaCi as strings into
 * delegate.mediaState. It sets both to null when parsing gives null or a negative id. Progress
 * updates are ignored and onFailed only logs, so a failure leaves mediaState as it was.
 */
package com.xiaomi.mitv.phone.tvassistant.service;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.OnlineMediaInfo;

import org.json.JSONException;
import org.json.JSONObject;

class MediaInfoCallBack implements UDTClientManagerImpl.UDTCallBack {
    final AssistantDelegate delegate;

    MediaInfoCallBack(AssistantDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onProgressUpdate(int arg0, int arg1) {
    }

    @Override
    public void onSuccess(JSONObject arg0, byte[] arg1) {
        Log.i("AssistantDelegate", "onSuccess,mediaid info data: " + arg0);
        OnlineMediaInfo mediaInfo = null;
        JSONObject infoJson = null;

        try {
            if (arg0 != null){
                // getSimpleName() yields "OnlineMediaInfo"; a missing key or a non-object value
                // throws, leaving infoJson null.
                infoJson = arg0.getJSONObject(OnlineMediaInfo.class.getSimpleName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("AssistantDelegate", "parse mediaid failed");
        }

        // Also reached with infoJson null, after a null reply or a lookup error.
        mediaInfo = OnlineMediaInfo.parse(infoJson);
        if (mediaInfo != null) {
            // An id of 0 is kept as "0", while -1 clears both fields; mediaCi is copied without a
            // check of its own.
            if (mediaInfo.getMediaId() >= 0) {
                delegate.mediaState.mediaId = String.valueOf(mediaInfo.getMediaId());
                delegate.mediaState.mediaCi = String.valueOf(mediaInfo.getMediaCi());
            } else {
                Log.i("AssistantDelegate", "mediaId < 0");
                delegate.mediaState.mediaId = null;
                delegate.mediaState.mediaCi = null;
                Log.i("AssistantDelegate", "media null2 " + delegate.mediaState.mediaId);
            }
        } else {
            Log.i("AssistantDelegate", "mediaInfo is null");
            delegate.mediaState.mediaId = null;
            delegate.mediaState.mediaCi = null;
            Log.i("AssistantDelegate", "media null2 " + delegate.mediaState.mediaId);
        }
    }

    @Override
    public void onFailed(JSONObject arg0, String arg1) {
        Log.i("AssistantDelegate", "getPlayingVideoInfo onFailed,msg :" + arg1);
    }
}
