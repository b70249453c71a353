/*
 * Passes each touch event on the view to ProjectActivity.sendTouchEvent and returns that result as
 * whether the event was consumed.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.view.MotionEvent;
import android.view.View;

class ProjectTouchListener implements View.OnTouchListener {
	final ProjectActivity activity;

	ProjectTouchListener(ProjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.sendTouchEvent(event);
	}
}
