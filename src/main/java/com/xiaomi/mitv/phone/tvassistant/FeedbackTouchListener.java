/*
 * Clears the feedback content field's hint on any touch, then returns false so the touched view's
 * normal handling still runs.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.MotionEvent;
import android.view.View;

class FeedbackTouchListener implements View.OnTouchListener {
	
	final FeedbackActivityV2 activity;
	
	FeedbackTouchListener(FeedbackActivityV2 activity){
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.feedbackContent.setHint("");
        return false;
	}
};
