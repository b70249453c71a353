/*
 * Click listener that sends key code 26 through the activity's quasanixManager and does not hide
 * the panel.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.view.View;

class MiboxKey26ClickListener implements View.OnClickListener {
	final MiboxBaseRCActivity activity;
	MiboxKey26ClickListener(MiboxBaseRCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		// Sends through quasanixManager whatever the connection state.
		activity.quasanixManager
				.sendKey(26);

	}
}
