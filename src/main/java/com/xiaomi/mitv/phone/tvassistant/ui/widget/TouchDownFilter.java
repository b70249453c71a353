package com.xiaomi.mitv.phone.tvassistant.ui.widget;

/**
 * Lets a swipe start only when x lies outside the control button's horizontal span, left inclusive
 * and right exclusive.
 */
class TouchDownFilter implements SwipeGestureListener{
	final AppListItemView owner;

	TouchDownFilter(AppListItemView owner) {
		this.owner = owner;
	}

	@Override
	public boolean canSwipe(float x, float y) {
		return !(x >= owner.controlButton.getLeft() && x < owner.controlButton.getRight());
	}	
}
