package com.evlerio.phone.remotecontroller.widget;

import android.view.animation.Animation;

/**
 * Simple AnimationListener to listen for the scroll end.
 *
 */
final class ResetAnimationListener extends BaseSwipeAnimationListener {
	final SwipeView view;

	ResetAnimationListener(SwipeView view) {
		super(view, (byte) 0);
		this.view = view;

	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Puts the stored top back at originalTop so the next layout places the child unshifted;
		// isReturning stays set until the next ACTION_DOWN.
		view.childTop = view.originalTop;
	}
}
