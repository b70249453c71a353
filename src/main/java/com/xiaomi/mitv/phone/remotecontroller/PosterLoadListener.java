/*
 * Poster callback that wraps each JSON or bitmap result in a runnable and posts it to the
 * activity's handler5. The control panel and detail pager are then updated on that handler's
 * thread, not on the caller's.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.graphics.Bitmap;

import com.xiaomi.mitv.phone.remotecontroller.bullet.PosterCallback;
import com.xiaomi.mitv.socialtv.common.net.info.MediaDetailInfo;

import org.json.JSONObject;

class PosterLoadListener implements PosterCallback {
    final MiboxBaseRCActivity activity;

    PosterLoadListener(MiboxBaseRCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJsonResult(JSONObject json) {
        // The listener passes itself as parent so that the runnable can reach the activity when it
        // runs.
        activity.handler5.post(new JsonResultRunnable(this, json));
    }

    @Override
    public void onBitmapsResult(Bitmap[] bitmaps, MediaDetailInfo mediainfo, boolean result) {
        activity.handler5.post(new PosterResultRunnable(this, bitmaps, mediainfo,  result));
    }

}
