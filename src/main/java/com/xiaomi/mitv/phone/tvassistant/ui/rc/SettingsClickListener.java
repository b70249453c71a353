/*
 * Click listener that starts SettingsActivity from the owner's activity; the owner reference is
 * used only to reach activity4.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.SettingsActivity;

class SettingsClickListener implements View.OnClickListener {
    final TouchpadMiBoxUIV2 owner;

	SettingsClickListener(TouchpadMiBoxUIV2 ui) {
        owner = ui;
	}

	@Override
	public void onClick(View v) {
		Intent appIntent = new Intent(
				owner.activity4,
				SettingsActivity.class);
		owner.activity4
		.startActivity(appIntent);
	}
}
