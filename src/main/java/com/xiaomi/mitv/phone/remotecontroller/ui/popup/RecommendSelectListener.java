/*
 * When a recommended item on the detail page is clicked and the activity reports a connection in
 * progress, this plays that item and closes the popup. Otherwise the click is ignored.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui.popup;

import com.xiaomi.mitv.phone.remotecontroller.ui.ItemClickListener;
import com.xiaomi.mitv.socialtv.common.net.info.MediaCiInfo;

class RecommendSelectListener implements ItemClickListener {
    final BulletPopup popup;

    RecommendSelectListener(BulletPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(MediaCiInfo info) {
        if (popup.activity.isQuasanixConnecting()) {
            // play other recommend
            popup.activity.play(info.getMediaName(), info.getMediaId(), 1, 0, null);
            popup.dismiss();
        }
    }
}
