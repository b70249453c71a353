package com.xiaomi.mitv.phone.remotecontroller.common.ui.animation;

/**
 * Gets each frame's interpolated time from Rotate3dAnimation.
 */
public interface ProgressListener2 {
	/**
	 * Called on each animation frame with the interpolated time.
	 * @param progress the interpolated time of the animation
	 */
	void onProgress(float progress);
}
