/*
 * Keeps delegate.mediaState current from TV status pushes, while poster changes are only logged.
 * The id and ci are stored only when the top package is com.xiaomi.mitv.player and extraInfo
 * parses as JSON with both mediaId and mediaCi. Every other status clears both fields to null.
 */
package com.xiaomi.mitv.phone.tvassistant.service;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientListener;

import org.json.JSONException;
import org.json.JSONObject;

class TvStatusListener implements UDTClientListener.OnPosterChangeListener {
    final AssistantDelegate delegate;

    TvStatusListener(AssistantDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void OnPosterChanged(int arg0, JSONObject arg1) {
        Log.i("AssistantDelegate", "OnPosterChanged " + arg1.toString());
    }

    @Override
    public void OnTVStatusChanged(JSONObject arg0, int arg1) {
        Log.i("AssistantDelegate", "OnTVStatusChanged " + arg0.toString());
        // optString returns "" for a missing key, so extraInfo is never null; "" then fails to
        // parse below and ends in the clearing path.
        String topPackageName = arg0.optString("topPackageName");
        String extraInfo = arg0.optString("extraInfo");
        Log.i("AssistantDelegate", "OnTVStatusChanged " + topPackageName + " " + extraInfo);

        if ("com.xiaomi.mitv.player".equalsIgnoreCase(topPackageName) && extraInfo != null) {
            try {
                JSONObject extraJSON = new JSONObject(extraInfo);
                // -1 marks a missing value or one that cannot be read as a number. For
                // {"mediaId":12,"mediaCi":3} the fields become "12" and "3"; for {"mediaId":12}
                // both are cleared.
                int mediaId = extraJSON.optInt("mediaId", -1);
                int mediaCi = extraJSON.optInt("mediaCi", -1);

                if (mediaId != -1 && mediaCi != -1) {
                    delegate.mediaState.mediaId = String.valueOf(mediaId);
                    delegate.mediaState.mediaCi = String.valueOf(mediaCi);
                    Log.i("AssistantDelegate", "media " + delegate.mediaState.mediaId);
                    // Returning here skips the clearing below.
                    return;
                }
                Log.i("AssistantDelegate", "OnTVStatusChanged " + mediaId + " " + mediaCi);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        delegate.mediaState.mediaId = null;
        delegate.mediaState.mediaCi = null;
        Log.i("AssistantDelegate", "media null " + delegate.mediaState.mediaId);
    }
}
