/*
 * Background thread that fetches the favorite list with the auth token, 0 and the mode, retries
 * once if checkResponse returns 2, reports the outcome to the listener, then passes the final
 * reply to saveJsonToFile as "favorite.json". A null reply is replaced by an empty JSONObject each
 * time, so logging, checking, the listener and the save never see null.
 */
package com.fenrerex.assistant.video.favorhistory;

import android.util.Log;

import com.xiaomi.mitv.socialtv.common.net.AuthConfig;

import org.json.JSONObject;

final class FavorFetchThread extends Thread {
    final android.content.Context context;
    final AuthConfig request;
    final int mode;
    final FavorResultListener callback;

    FavorFetchThread(android.content.Context context1, AuthConfig authconfig, int i,
                     FavorResultListener favorresultlistener) {
        context = context1;
        request = authconfig;
        mode = i;
        callback = favorresultlistener;
    }

    @Override
    public void run() {
        JSONObject jsonobject;
        jsonobject = FavorRequests.getFavoriteList(context, request.getAuthToken(), 0, mode);
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        Log.i("VideoFavorHistoryUtils", (new StringBuilder()).append("RESPONSE: ")
                .append(jsonobject.toString()).toString());
        int i = com.fenrerex.assistant.video.favorhistory.VideoFavorHistoryUtils
                .checkResponse(jsonobject, context);
        // status 2: retry the request once
        if (2 == i) {
            jsonobject = FavorRequests
                    .getFavoriteList(context, request.getAuthToken(), 0, mode);
            if (jsonobject == null) {
                jsonobject = new JSONObject();
            }
            i = com.fenrerex.assistant.video.favorhistory.VideoFavorHistoryUtils
                    .checkResponse(jsonobject, context);
        }
        // The listener runs on this worker thread, not the UI thread, so any view work it does has
        // to be posted to the UI thread.
        if (callback != null) {
            int j;
            // The last check decides the reported code: 0 becomes 1, any other status becomes 3.
            if (i == 0) {
                j = 1;
            } else {
                j = 3;
            }
            callback.onResult(j, jsonobject);
        }
        // Runs whatever the status, so a failed or empty reply is passed to the save too.
        com.fenrerex.assistant.video.favorhistory.VideoFavorHistoryUtils.saveJsonToFile(context,
                jsonobject, "favorite.json");
    }
}
