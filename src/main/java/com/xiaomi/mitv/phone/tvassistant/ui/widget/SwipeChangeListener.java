package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

/**
 * Fades the update and uninstall buttons while the item swipes, in step with how far scrollX has
 * moved from the normal left position.
 */
class SwipeChangeListener implements SwipeOffsetListener {
	final AppListItemView owner;

	SwipeChangeListener(AppListItemView owner) {
		this.owner = owner;
	}

	@Override
	public void onSwipeOffset(int scrollX, int scrollY) {
		int upLeft = owner.swipeLayout.getNormalLeft();
		
		// For example, normalLeft 0, scrollX -60 and expandScrollWidth 120 give alpha 0.5; the
		// value is passed on unclamped.
		float alpha = (upLeft - scrollX) / (owner.expandScrollWidth * 1.0f); 
		
		// Only visible buttons get the new alpha.
		if(owner.updateButtonView.getVisibility() == View.VISIBLE){
			owner.updateButtonView.setAlpha(alpha);
		}
		
		if(owner.uninstallButtonView.getVisibility() == View.VISIBLE) {
			owner.uninstallButtonView.setAlpha(alpha);
		}
	}
}
