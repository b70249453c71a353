/*
 * Animation listener that, when its animation ends, calls SwipeRefreshLayout.access$1200 with the
 * layout given to its constructor.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.view.animation.Animation;

final class StartRefreshEndListener extends BaseRefreshAnimationListener {
	final SwipeRefreshLayout layout;

	StartRefreshEndListener(SwipeRefreshLayout layout) {
		super(layout, (byte) 0);
		this.layout = layout;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		SwipeRefreshLayout.access$1200(layout);
	}
}
