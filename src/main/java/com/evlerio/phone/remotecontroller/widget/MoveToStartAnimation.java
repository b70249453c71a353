/*
 * Moves the layout's child each frame toward a top interpolated from fromOffset to toOffset,
 * keeping the child's top from going above zero.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class MoveToStartAnimation extends Animation {
	final SwipeRefreshLayout layout;

	MoveToStartAnimation(SwipeRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void applyTransformation(float interpolatedTime, Transformation t) {
		final int fromOffset = layout.fromOffset;
		int targetTop = 0;
		// Equal endpoints leave the target at 0.
		if (fromOffset != layout.toOffset) {
			targetTop = fromOffset + (int) ((layout.toOffset - fromOffset) * interpolatedTime);
		}
		final int offset = targetTop - layout.child.getTop();
		final int currentTop = layout.child.getTop();
		final int realOffset;
		// offset plus currentTop is targetTop, so a negative target moves the child to exactly 0.
		if (offset + currentTop < 0) {
			realOffset = 0 - currentTop;
		} else {
			realOffset = offset;
		}
		layout.moveChildBy(realOffset);
	}
}
