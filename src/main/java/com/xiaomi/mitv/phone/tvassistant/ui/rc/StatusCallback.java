/*
 * Receives device status from a poster request and hands the JSON to the main handler, so the
 * status text is set on that handler's thread; bitmap results are ignored.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.graphics.Bitmap;

import com.xiaomi.mitv.phone.remotecontroller.bullet.PosterCallback;
import com.xiaomi.mitv.socialtv.common.net.media.model.MediaInfo;

import org.json.JSONObject;

class StatusCallback implements PosterCallback {
        final TouchpadMiBoxController outer;

        StatusCallback(TouchpadMiBoxController outer) {
            this.outer = outer;
        }

        @Override
        public void onJsonResult(final JSONObject info) {
            outer.mainHandler.post(new StatusUpdateRunnable3(this, info));
        }

        @Override
        public void onBitmapsResult(Bitmap[] bitmaps, MediaInfo mediaInfo, boolean flag) {
        }
    };
