/*
 * Shrinks layout.ripple's radius linearly from layout.startRadius to zero as the animation runs;
 * e.g. startRadius 0.8 at interpolatedTime 0.5 gives 0.4.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ProgressFadeAnimation extends Animation {
	final SwipeRefreshLayout layout;

	ProgressFadeAnimation(SwipeRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void applyTransformation(float interpolatedTime, Transformation t) {
		float targetRadius = layout.startRadius + (0 - layout.startRadius) * interpolatedTime;
		layout.ripple.setRadius(targetRadius);
	}
}
