/*
 * Long-press listener that calls the activity's sendLongPressHome and returns true, so the press
 * counts as handled and no click follows.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.view.View;

class MiboxLongClickListener implements View.OnLongClickListener {
	final MiboxBaseRCActivity activity;
	MiboxLongClickListener(MiboxBaseRCActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View paramView) {
		activity.sendLongPressHome();
		return true;
	}
}
