/*
 * Click listener with an empty onClick; it only keeps the owner passed in.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.view.View;

class IdleClickListener implements View.OnClickListener {

	final TouchpadMiBoxUIV2 owner;

	IdleClickListener(TouchpadMiBoxUIV2 ui) {
		owner = ui;
	}

	@Override
	public void onClick(View view) {

	}
}
