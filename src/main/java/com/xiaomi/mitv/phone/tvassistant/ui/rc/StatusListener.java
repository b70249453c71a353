/*
 * Bridges poster callbacks to the panel: status JSON is posted to the panel's handler to become
 * tip text, and poster bitmaps become the blurred background.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.graphics.Bitmap;

import com.xiaomi.mitv.phone.remotecontroller.bullet.PosterCallback;
import com.xiaomi.mitv.socialtv.common.net.info.MediaDetailInfo;

import org.json.JSONObject;

class StatusListener implements PosterCallback {
    final TouchpadMiBoxView panel;
    StatusListener(TouchpadMiBoxView touchpadmiboxview) {
        panel = touchpadmiboxview;
    }

        @Override
        public void onJsonResult(final JSONObject result) {
            panel.handler.post(new StatusUpdateRunnable2(this, result));
        }

        @Override
        public void onBitmapsResult(Bitmap[] bitmap, MediaDetailInfo mediadetailinfo, boolean isdefault) {
            // A real background is shown only when both the bitmaps and the media details are
            // present; otherwise passing true makes setBackground clear it.
            if (bitmap != null && mediadetailinfo != null) {
                panel.setBackground(bitmap, false, mediadetailinfo);
            } else {
                panel.setBackground(bitmap, true, mediadetailinfo);
            }
        }
}
