/*
 * Carries the outcome of a FavorAddThread onto the UI thread and reads the context, media and
 * callback straight from that thread object. A non-null callback hears the result first. On
 * success, if isFavoriteSaved says the media is absent, the code loads the saved list, appends a
 * MediaInfo built from a JSON object holding only "mediaid", and writes the whole list back to
 * "favorite.json" as {"data": [...]}. A failure only notifies the callback.
 */
package com.fenrerex.assistant.video.favorhistory;

import android.util.Log;

import com.xiaomi.mitv.socialtv.common.net.info.MediaInfo;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FavorResultRunnable implements Runnable {
    final FavorAddThread owner;
    final boolean success;

    FavorResultRunnable(FavorAddThread favoraddthread, boolean flag) {
        owner = favoraddthread;
        success = flag;
    }

    @Override
    public void run() {
        if (true == success) {
            Log.i("VideoFavorHistoryUtils", "result = true");
            if (owner.callback != null) {
                owner.callback.onResult(true);
            }
            // add the media to the locally saved favorites if it is not there yet
            if (!VideoFavorHistoryUtils.isFavoriteSaved(owner.context,
                    owner.videoModel.getBaseInfo()
                            .getMediaId())) {
                List<MediaInfo> favorList = com.fenrerex.assistant.video.favorhistory.VideoFavorHistoryUtils
                        .loadSavedFavorites(owner.context);
                JSONObject mediaJson = new JSONObject();
                try {
                    // If this put throws, the error is only logged and fromJson receives an object
                    // without "mediaid".
                    mediaJson.put("mediaid", owner.videoModel.getBaseInfo().getMediaId());
                } catch (Exception exception) {
                    Log.e("VideoFavorHistoryUtils", (new StringBuilder())
                            .append("Exception: ").append(exception.toString()).toString());
                }
                MediaInfo mediainfo = MediaInfo
                        .fromJson(mediaJson);
                // A null MediaInfo skips both the append and the write, so this call does not
                // touch the saved file.
                if (mediainfo != null) {
                    favorList.add(mediainfo);
                    JSONObject jsonobject = new JSONObject();
                    try {
                        if (favorList.size() > 0) {
                            JSONArray jsonarray = new JSONArray();
                            MediaInfo mediainfo1;
                            for (Iterator<MediaInfo> iterator = favorList.iterator(); iterator
                                    .hasNext(); ) {
                                mediainfo1 = iterator.next();
                                // Null list entries are kept as JSON null so the array keeps one
                                // slot per list entry.
                                if (mediainfo1 == null) {
                                    jsonarray.put(null);
                                } else {
                                    jsonarray.put(mediainfo1.toJson());
                                }
                            }
                            jsonobject.put("data", jsonarray);
                        }
                    } catch (JSONException jsonexception) {
                        jsonexception.printStackTrace();
                    }

                    // Also runs after a JSONException, and then the object has no "data" key,
                    // because that put is the last step of the try.
                    VideoFavorHistoryUtils.saveJsonToFile(owner.context, jsonobject,
                            "favorite.json");
                }
            }
        } else {
            Log.i("VideoFavorHistoryUtils", "result = false");
            if (owner.callback != null) {
                owner.callback.onResult(false);
            }
        }
    }
}
