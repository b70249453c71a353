/*
 * Runnable that MediaInfoCallback posts to the activity's handler, so a poster result is applied
 * on that handler's thread. When media details are present, it stores them for the connected
 * device in the application's media info manager and shows the title in the title bar at state 60.
 * When they are null, it clears the stored media, blanks the title and refreshes the device state.
 */
package com.xiaomi.mitv.assistantcommon;

import android.graphics.Bitmap;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.net.info.MediaDetailInfo;

class BitmapResultTask implements Runnable {

    final MediaInfoCallback parent;
    final Bitmap bitmaps[];
    final MediaDetailInfo mediaInfo;

    BitmapResultTask(MediaInfoCallback mediainfocallback, Bitmap abitmap[], MediaDetailInfo mediadetailinfo) {
        super();
        parent = mediainfocallback;
        bitmaps = abitmap;
        mediaInfo = mediadetailinfo;
    }

    @Override
    public void run() {
        // Logs whether each of the two inputs was null.
        Log.e("CheckConnectingMilinkActivity", (new StringBuilder()).append((new StringBuilder()).append("onBitmapResult :(bitmaps == null)").append(bitmaps == null).toString()).append("(mediainfo == null):").append(mediaInfo == null).toString());
        if (mediaInfo != null) {
            ((AssistantCommonApplication) parent.activity.getApplication()).getMediaInfoManager().setMediaInfo(parent.activity.getConnectedDevice(), mediaInfo);
            // If titleBar is null, the media info is still stored first; the return only ends the
            // method early.
            if (((CheckConnectingMilinkActivity) parent.activity).titleBar != null) {
                ((CheckConnectingMilinkActivity) parent.activity).titleBar.setMediaTitle(mediaInfo.getMediaInfo().getTitle());
                ((CheckConnectingMilinkActivity) parent.activity).titleBar.setState(60);
                ((CheckConnectingMilinkActivity) parent.activity).titleBar.update();
                return;
            }
        } else {
            ((AssistantCommonApplication) parent.activity.getApplication()).getMediaInfoManager().clearMediaInfo();
            if (((CheckConnectingMilinkActivity) parent.activity).titleBar != null) {
                ((CheckConnectingMilinkActivity) parent.activity).titleBar.setMediaTitle("");
            }
            // The device state is refreshed only in the branch where media details are null.
            CheckConnectingMilinkActivity.refreshDeviceState(parent.activity);
        }
    }
}
