/*
 * Background thread that sends one add-favorite request for the stored media's id and source,
 * using the auth token and mode, and turns the reply into a success flag.
 * VideoFavorHistoryUtils.checkResponse classifies the reply, and status 2 triggers a single retry.
 * The flag goes through runOnUiThread to a FavorResultRunnable, which reads this thread's fields,
 * so the context must be an Activity or the cast throws ClassCastException.
 */
package com.fenrerex.assistant.video.favorhistory;

import android.util.Log;

import com.xiaomi.mitv.socialtv.common.net.AuthConfig;

import org.json.JSONObject;

final class FavorAddThread extends Thread {
    final android.content.Context context;
    final AuthConfig request;
    final com.fenrerex.assistant.video.model.VideoMediaInfo videoModel;
    final int mode;
    final FavorActionCallback callback;

    FavorAddThread(android.content.Context context1, AuthConfig authconfig,
                   com.fenrerex.assistant.video.model.VideoMediaInfo videomediainfo, int i,
                   FavorActionCallback favoractioncallback) {
        context = context1;
        request = authconfig;
        videoModel = videomediainfo;
        mode = i;
        callback = favoractioncallback;
    }

    @Override
    public void run() {
        boolean flag;
        boolean flag1;
        int i;
        JSONObject jsonobject = FavorRequests.addFavorite(context, request.getAuthToken(), videoModel
                .getBaseInfo().getMediaId(), videoModel.getSource(), mode);
        // No reply at all counts as failure and is not retried.
        if (jsonobject == null) {
            flag = false;
        } else {
            Log.i("VideoFavorHistoryUtils", (new StringBuilder()).append("RESPONSE: ")
                    .append(jsonobject.toString()).toString());
            i = com.fenrerex.assistant.video.favorhistory.VideoFavorHistoryUtils
                    .checkResponse(jsonobject, context);
            // status 2: retry the request once
            if (2 == i) {
                jsonobject = FavorRequests.addFavorite(context, request.getAuthToken(), videoModel
                        .getBaseInfo().getMediaId(), videoModel.getSource(), mode);
                // The retry passes only with status exactly 0, while the first attempt passes with
                // any status other than 1 or 2; a null second reply fails.
                if (jsonobject != null
                        && com.fenrerex.assistant.video.favorhistory.VideoFavorHistoryUtils
                        .checkResponse(jsonobject, context) == 0) {
                    flag1 = true;
                } else {
                    flag1 = false;
                }
                flag = flag1;
            } else if (1 == i) {
                flag = false;
            } else {
                flag = true;
            }
        }
        ((android.app.Activity) context).runOnUiThread(new FavorResultRunnable(
                this, flag));
    }
}
