/*
 * Writes a status string into the selection activity's playing title view; a null status shows a
 * fixed not-connected text instead.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.remotecontroller.StringCallback;

class StatusTextCallback implements StringCallback {
    final BinderDeviceSelectionActivity activity;

    StatusTextCallback(BinderDeviceSelectionActivity activity) {
        this.activity = activity;
    }
    public void onString(String status) {
        if (status == null) {
            activity.playingTitleTextView.setText("未连接");
        } else {
            activity.playingTitleTextView.setText(status);
        }
    }
}
