/*
 * Click listener with an empty onClick that only stores its owner.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.view.View;

class PlaceholderClickListener implements View.OnClickListener {
    final TouchpadMiBoxUIV2 owner;

	PlaceholderClickListener(TouchpadMiBoxUIV2 ui) {
        owner = ui;
	}

	@Override
	public void onClick(View arg0) {
	}
}
