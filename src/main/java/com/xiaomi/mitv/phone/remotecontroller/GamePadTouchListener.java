/*
 * Touch listener that consumes only press-down events and returns false for every other action.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.view.MotionEvent;
import android.view.View;

class GamePadTouchListener implements View.OnTouchListener {
	final GamePadMilinkActivity activity;

	GamePadTouchListener(GamePadMilinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		// Action 0 is ACTION_DOWN; returning true keeps the rest of that gesture coming to this
		// listener.
		if (paramMotionEvent.getAction() == 0) {
			return true;
		}
		if (paramMotionEvent.getAction() == 1) {
		}
		return false;
	}
}
