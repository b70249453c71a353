/*
 * Click listener that opens the owner's device scanner through openDeviceScanner.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.view.View;

class HomeClickListener implements View.OnClickListener {
    final TouchpadMiBoxUIV2 owner;

	HomeClickListener(TouchpadMiBoxUIV2 ui) {
        owner = ui;
	}

	@Override
	public void onClick(View v) {
		owner.openDeviceScanner();
	}
}
