/*
 * Receives poster load results; PosterLoadTask calls onBitmapsResult with null bitmaps when
 * loading fails, and always with the flag true.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.graphics.Bitmap;

import com.xiaomi.mitv.socialtv.common.net.info.MediaDetailInfo;

import org.json.JSONObject;

public interface PosterCallback
{

    public abstract void onBitmapsResult(Bitmap abitmap[], MediaDetailInfo mediadetailinfo, boolean flag);

    public abstract void onJsonResult(JSONObject jsonobject);
}
