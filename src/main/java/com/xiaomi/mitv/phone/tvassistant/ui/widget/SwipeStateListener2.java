package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

/**
 * Reacts to an app item's swipe states: it shows or hides the update and uninstall buttons
 * according to the data's priority, and treats a closed swipe as a click on the item.
 */
class SwipeStateListener2 implements SwipeStateListener {
	final AppListItemView owner;

	SwipeStateListener2(AppListItemView owner) {
		this.owner = owner;
	}

	@Override
	public void onSwipeMoved(int scrollX) {  
		// At offset 0 the revealed buttons are hidden. Without priority 3, only uninstall is hidden.
		if(scrollX == 0) {
			// This needs bound data, because owner.data is read without a null check here, unlike
			// in onSwipeOpened.
			if (owner.data.getPriority() == 3) {
				owner.updateButtonView.setVisibility(View.GONE);
				owner.uninstallButtonView.setVisibility(View.GONE);
			} else {
				owner.uninstallButtonView.setVisibility(View.GONE);
			}
		}else {
			// At a non-zero offset, priority 3 shows both buttons and any other priority shows
			// only uninstall.
			if (owner.data.getPriority() == 3) {
				owner.updateButtonView.setVisibility(View.VISIBLE);
				owner.uninstallButtonView.setVisibility(View.VISIBLE);
			} else {
				owner.uninstallButtonView.setVisibility(View.VISIBLE);
			}
		}
		
	}

	@Override
	public void onSwipeClosed() {
		// A closed swipe is passed on as a click on the whole item view, if a click listener is
		// set.
		if (owner.clickListener != null) {
			owner.clickListener.onClick(owner);
		}
	}

	@Override
	public void onSwipeOpened() {
  		// With no bound data, opening the swipe leaves button visibility unchanged.
  		if (owner.data != null ) {
			if (owner.data.getPriority() == 3) {
				owner.updateButtonView.setVisibility(View.VISIBLE);
				owner.uninstallButtonView.setVisibility(View.VISIBLE);
			} else {
				owner.uninstallButtonView.setVisibility(View.VISIBLE);
			}
  		}
	}
	
}
