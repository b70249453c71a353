/*
 * Adapts poster callbacks to the owner: JSON status is wrapped in a StatusUpdateRunnable posted on
 * owner.handler, and poster bitmaps go straight to setBackground.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.graphics.Bitmap;

import com.xiaomi.mitv.phone.remotecontroller.bullet.PosterCallback;
import com.xiaomi.mitv.socialtv.common.net.info.MediaDetailInfo;

import org.json.JSONObject;

class RemoteCallbackAdapter implements PosterCallback {
    final TouchpadMiBoxUIV2 owner;

	RemoteCallbackAdapter(TouchpadMiBoxUIV2 subItemView) {
        this.owner = subItemView;
	}

	@Override
	public void onJsonResult(JSONObject result) {
		owner.handler.post(new StatusUpdateRunnable(this, result));
	}

	@Override
	public void onBitmapsResult(Bitmap[] bitmap, MediaDetailInfo mediaInfo, boolean firstHalf) {
		// The boolean passed to setBackground is true whenever the bitmap array or the media info
		// is null, and false only when both are present.
		if (bitmap != null && mediaInfo != null) {
			owner.setBackground(bitmap, false, mediaInfo);
		} else {
			owner.setBackground(bitmap, true, mediaInfo);
		}
	}
}
