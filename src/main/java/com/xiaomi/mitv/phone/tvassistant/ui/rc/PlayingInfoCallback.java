/*
 * Parses a JSON reply, turns its "data" object into a VideoInfo and passes that to
 * updateNextButton on the owner.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.text.TextUtils;
import android.util.Log;

import com.fenrerex.assistant.video.model.VideoInfo;
import com.xiaomi.mitv.phone.tvassistant.network.response.ResultCallback;

import org.json.JSONObject;

class PlayingInfoCallback implements ResultCallback {
    final TouchpadMiBoxUIV2 item;

	PlayingInfoCallback(
			TouchpadMiBoxUIV2 subItemView) {
        item = subItemView;
	}

	@Override
	public void onResult(int status, String resultString) {
		// Null or empty replies are ignored, and the status code is never checked.
		if (!TextUtils.isEmpty(resultString)) {
			try {
				JSONObject json = new JSONObject(resultString);
				JSONObject dataJson = json.getJSONObject("data");
				VideoInfo info = VideoInfo.fromJson(dataJson);
				Log.i("Nan", "checkPlayingInfo showNextButton");
				item.updateNextButton(info);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
