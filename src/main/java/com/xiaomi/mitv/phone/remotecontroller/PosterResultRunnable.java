/*
 * Task posted by PosterLoadListener that logs whether the bitmaps and media info are null. It then
 * forwards the bitmap result to the control panel's poster callback, if one is set, and updates
 * the detail pager.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.graphics.Bitmap;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.net.info.MediaDetailInfo;

class PosterResultRunnable implements Runnable {
    final PosterLoadListener parent;
    final Bitmap[] bitmaps;
    final MediaDetailInfo mediaInfo;
    final boolean success;

    PosterResultRunnable(PosterLoadListener parent, Bitmap[] bitmaps, MediaDetailInfo mediainfo, boolean success) {
        this.parent = parent;
        this.bitmaps = bitmaps;
        this.mediaInfo = mediainfo;
        this.success = success;
    }

    @Override
    public void run() {
        Log.i("MiboxBaseRCActivity", "onBitmapResult :(bitmaps == null)" + (bitmaps == null) +
            "(mediainfo == null):" + (mediaInfo == null));
        if (parent.activity.controlPanel.getPosterCallback() != null) {
            parent.activity.controlPanel.getPosterCallback().onBitmapsResult(bitmaps, mediaInfo, success);
        }
        // This step runs whether or not a poster callback exists, and it passes the media info
        // through even when it is null.
        parent.activity.detailPager.updateMediaInfo(mediaInfo);
    }
}
