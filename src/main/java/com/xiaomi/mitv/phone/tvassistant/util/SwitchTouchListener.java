/*
 * Drives a SwitchView from touch events by writing its fields directly. A press records where the
 * touch began, moves drag the thumb, and the release decides the new state. Each state change is
 * passed to the listener and invalidates the view. Positions come from the event's x coordinate
 * and are compared against bgHeight and thumbHeight.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.view.MotionEvent;
import android.view.View;

class SwitchTouchListener implements View.OnTouchListener {
	SwitchTouchListener(SwitchView sw) {
		this.switchView = sw;
	}

	public boolean onTouch(View v, MotionEvent ev) {
		boolean consume = true;

		// Action 0 is a press. The thumb spans bgHeight - thumbHeight to bgHeight when open, and 0
		// to thumbHeight when closed; a press outside it toggles at once and returns false.
		if (ev.getAction() == 0) {
			float start = switchView.bgHeight - switchView.thumbHeight;
			float end = switchView.bgHeight;
			switchView.thumbOffsetY = switchView.bgHeight - switchView.thumbHeight;
			switchView.progress = switchView.thumbOffsetY;

			if (!switchView.open) {
				start = 0.0f;
				end = switchView.thumbHeight;
				switchView.thumbOffsetY = 0.0f;
				switchView.progress = 0.0f;
			}

			switchView.dragging = false;

			switchView.touchY = ev.getX();
			if ((switchView.touchY >= start) && (switchView.touchY <= end)) {
				switchView.animating = true;
				consume = true;
			} else {
				consume = false;
				switchView.open = !switchView.open;
				if (switchView.statusChangeListener != null) {
					switchView.statusChangeListener
							.onSwitchChanged(switchView.open);
				}
				switchView.invalidate();
			}
		} else if (ev.getAction() == 1) {
			if (switchView.animating && switchView.dragging) {
				switchView.dragging = false;
				switchView.animating = false;

				boolean oldOpen = switchView.open;

				boolean newOpen = oldOpen;
				// After a drag, with bgHeight 100 and thumbHeight 40, an open switch whose thumb
				// sits at 45 closes, since 45 + 40 = 85 is below 90. A closed one opens once its
				// thumb is past 10.
				if ((!oldOpen) && (switchView.thumbOffsetY > 10.0f)) {
					newOpen = true;
				} else if ((oldOpen)
						&& (switchView.thumbOffsetY
								+ switchView.thumbHeight < switchView.bgHeight - 10.0f)) {
					newOpen = false;
				}

				if ((switchView.statusChangeListener != null)
						&& (newOpen != oldOpen)) {
					switchView.statusChangeListener
							.onSwitchChanged(newOpen);
				}
				switchView.open = newOpen;

				switchView.invalidate();
			} else {
				// A release without a completed drag toggles the state.
				switchView.open = (!switchView.open);

				if (switchView.statusChangeListener != null) {
					switchView.statusChangeListener
							.onSwitchChanged(switchView.open);
				}
				switchView.invalidate();
			}
		} else if ((ev.getAction() == 2) && (switchView.enabled)) {
			// Moves are ignored while the view is disabled. Dragging starts only after the pointer
			// moves at least 10 px from the press; from then on the thumb centres under the
			// finger, clamped to 0 through bgHeight - thumbHeight.
			if (!switchView.dragging) {
				if (Math.abs(ev.getX() - switchView.touchY) >= 10.0f) {
					switchView.dragging = true;
				}
			} else {
				switchView.progress = ev.getX() - switchView.thumbHeight / 2.0f;

				if (switchView.progress < 0.0f) {
					switchView.progress = 0.0f;
				}
				if (switchView.progress > switchView.bgHeight
						- switchView.thumbHeight) {
					switchView.progress = switchView.bgHeight - switchView.thumbHeight;
				}

				if ((switchView.dragging) && (switchView.animating)
						&& (switchView.thumbOffsetY != switchView.progress)) {
					switchView.thumbOffsetY = switchView.progress;
					switchView.invalidate();
				}
			}
		}
		return consume;
	}

	final SwitchView switchView;
}
