/*
 * Click listener that closes the category list activity by calling its finish method on every
 * click.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final AppCategoryListActivity activity;

	FinishClickListener(AppCategoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
