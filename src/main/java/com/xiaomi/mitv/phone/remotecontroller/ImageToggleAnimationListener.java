/*
 * When an image animation ends, this switches an ImageView to its on or off picture according to
 * the activity's visible flag. It then plays the reverse_back animation on the same view.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.xiaomi.mitv.phone.remotecontroller.common.AnimResources;

class ImageToggleAnimationListener implements Animation.AnimationListener {
	final GamePadMilinkActivity activity;
	final ImageView imageView;
	final int offImageRes;
	final int onImageRes;

	ImageToggleAnimationListener(
			GamePadMilinkActivity activity,
			ImageView imageView,
			int onImageRes,
			int offImageRes) {
		this.activity = activity;
		this.imageView = imageView;
		this.onImageRes = onImageRes;
		this.offImageRes = offImageRes;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The flag is read when the animation ends, so the picture matches visible at that moment,
		// not at the start.
		if (activity.visible) {
			imageView.setImageResource(onImageRes);
		} else {
			imageView.setImageResource(offImageRes);
		}
		imageView.startAnimation(AnimationUtils
				.loadAnimation(activity,
						AnimResources.reverse_back));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
