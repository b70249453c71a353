/*
 * When run, calls SwipeRefreshLayout.access$1400 on its layout, then access$700 with currentOffset
 * plus top padding and returnToStartListener, in that order.
 */
package com.evlerio.phone.remotecontroller.widget;

final class ReturnToStartRunnable implements Runnable {
	final SwipeRefreshLayout layout;

	ReturnToStartRunnable(SwipeRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		SwipeRefreshLayout.access$1400(layout);
		SwipeRefreshLayout.access$700(layout, layout.currentOffset + layout.getPaddingTop(), layout.returnToStartListener);
	}
}
