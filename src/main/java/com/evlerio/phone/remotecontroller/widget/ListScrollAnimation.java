/*
 * Animates a list header or footer offset linearly from startOffset down to zero over 300 ms. Each
 * frame's value goes to setHeaderOffset when scrollUp is true and to setFooterOffset otherwise.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ListScrollAnimation extends Animation {
	final ScrollListView listView;
	private boolean scrollUp;
	private int startOffset;

	public ListScrollAnimation(ScrollListView listView, int offset, boolean scrollUp) {
		this.listView = listView;
		this.scrollUp = scrollUp;
		this.startOffset = offset;
		setDuration(300);
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: startOffset 100 at interpolatedTime 0.25 gives 75; values below zero are
		// clamped to 0.
		int curOffset = (int) (startOffset - startOffset * interpolatedTime); 
		if(curOffset < 0) {
			curOffset = 0;
		}
		if(scrollUp) {
			listView.setHeaderOffset(curOffset);
		} else {
			listView.setFooterOffset(curOffset);
		}
	}
}
