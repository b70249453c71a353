/*
 * Click listener that makes the owner's activity handle a back press, as if the back key were
 * pressed.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.view.View;

class BackPressedClickListener implements View.OnClickListener {
    final TouchpadMiBoxUIV2 owner;

	BackPressedClickListener(TouchpadMiBoxUIV2 ui) {
        owner = ui;
	}

	@Override
	public void onClick(View v) {
		owner.activity4.onBackPressed();
	}
}
