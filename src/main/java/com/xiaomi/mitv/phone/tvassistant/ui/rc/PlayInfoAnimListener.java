/*
 * Animation progress listener that swaps the owner's title text to the stored text once the
 * animation passes halfway.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.ui.animation.AnimationProgressListener;

class PlayInfoAnimListener implements AnimationProgressListener {

	final String text;
	final TouchpadMiBoxUIV2 item;

	PlayInfoAnimListener(
			TouchpadMiBoxUIV2 subItemView,
			String text) {
        item = subItemView;
		this.text = text;
	}

	@Override
	public void onProgress(float progress) {
		// Clearing isAnimating makes the swap happen once per animation; later frames above 0.5
		// see the flag false and do nothing.
		if (item.isAnimating && progress > 0.5f) {
			Log.i("TouchpadMiBoxUIV2","set playinfo in half anima ,text:"+text);
			item.titleTextView.setText(text);
			item.isAnimating = false;
		}
	}
}
