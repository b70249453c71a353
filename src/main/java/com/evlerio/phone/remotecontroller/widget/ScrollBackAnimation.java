package com.evlerio.phone.remotecontroller.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Simple ScrollBack animation that scrolls back from current offset to original position
 *
 */
final class ScrollBackAnimation extends Animation {
	final SwipeView view;

	ScrollBackAnimation(SwipeView view) {
		this.view = view;
	}

	@Override
	public final void applyTransformation(float interpolatedTime, Transformation t) {
		// Measured on the path from fromOffset to originalTop, e.g. 200 to 0 is 150 at 0.25; the
		// offset is taken from the current top.
		int targetTop = view.fromOffset + (int) ((view.originalTop - view.fromOffset) * interpolatedTime);
		int offset = targetTop - view.child.getTop();
		view.moveChildBy(offset);
	}
}
