/*
 * Starts the view's return animation from the child's current top and marks the view as returning.
 */
package com.evlerio.phone.remotecontroller.widget;

/**
 * Simply start the ScrollBack animation
 *
 */
final class StartScrollRunnable implements Runnable {
	final SwipeView view;

	StartScrollRunnable(SwipeView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// Without a bound child there is nothing to move, so isReturning stays unchanged.
		if (view.child != null) {
			view.isReturning = true;
			view.fromOffset = view.childTop;
			// reset() lets the shared animation instance run again from its beginning.
			view.scrollAnimation.reset();
			view.scrollAnimation.setDuration(view.animDuration);
			view.scrollAnimation.setAnimationListener(view.animationListener);
			view.scrollAnimation.setInterpolator(view.interpolator);
			view.child.startAnimation(view.scrollAnimation);
		}
	}
}
