/*
 * Sends a click to the feedback activity's onBackPressed, so the control behaves like the system
 * back key.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class FeedbackBackClickListener implements View.OnClickListener {

	final FeedbackActivityV2 activity;
	
	FeedbackBackClickListener(FeedbackActivityV2 activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
};
