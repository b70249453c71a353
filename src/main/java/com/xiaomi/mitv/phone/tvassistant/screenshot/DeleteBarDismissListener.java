/*
 * Click handler on the delete bar's outer view that dismisses the bar when the user taps outside
 * its content.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.view.View;
import android.view.View.OnClickListener;

class DeleteBarDismissListener implements OnClickListener{
	DeleteBar bar;
	DeleteBarDismissListener(DeleteBar bar) {
		this.bar = bar;
	}
	@Override
	public void onClick(View v) {
		bar.dismiss();
	}
}
