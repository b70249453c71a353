/*
 * Click listener whose onClick does nothing; it holds the owner it was built with.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final TouchpadMiBoxUIV2 owner;

	@Override
	public void onClick(View v) {
		// do nothing
	}

	EmptyClickListener(TouchpadMiBoxUIV2 ui) {
        owner = ui;
	}
}
