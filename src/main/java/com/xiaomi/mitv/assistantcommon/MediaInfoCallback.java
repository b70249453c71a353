/*
 * Receives poster results and wraps each in a BitmapResultTask posted to the activity's handler,
 * so media and title bar updates run on that thread. The boolean flag and any JSON result are
 * ignored.
 */
package com.xiaomi.mitv.assistantcommon;

import android.graphics.Bitmap;

import com.xiaomi.mitv.phone.remotecontroller.bullet.PosterCallback;
import com.xiaomi.mitv.socialtv.common.net.info.MediaDetailInfo;

import org.json.JSONObject;

class MediaInfoCallback implements PosterCallback {
    final CheckConnectingMilinkActivity activity;

    MediaInfoCallback(CheckConnectingMilinkActivity checkconnectingmilinkactivity) {
        super();
        activity = checkconnectingmilinkactivity;
    }

    @Override
    public void onBitmapsResult(Bitmap abitmap[], MediaDetailInfo mediadetailinfo, boolean flag) {
        ((CheckConnectingMilinkActivity) activity).handler.post(new BitmapResultTask(this, abitmap, mediadetailinfo));
    }

    @Override
    public void onJsonResult(JSONObject jsonobject) {
    }
}
