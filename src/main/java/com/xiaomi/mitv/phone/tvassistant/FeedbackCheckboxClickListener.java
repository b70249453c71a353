/*
 * On each click of an enabled view, flips the feedback activity's logEnabled flag and swaps the
 * view's image to match: checkbox01 when off, check_box_focus when on.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;
import android.widget.ImageView;

class FeedbackCheckboxClickListener implements View.OnClickListener {

	final FeedbackActivityV2 activity;
	
	FeedbackCheckboxClickListener(FeedbackActivityV2 activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// A disabled view changes neither the flag nor the image; the view must be an ImageView
		// for the image swap.
		if (v.isEnabled()) {
            if (activity.logEnabled == true) {
            	activity.logEnabled = false;
                ((ImageView) v).setImageResource(R.drawable.checkbox01);
            } else {
            	activity.logEnabled = true;
                ((ImageView) v).setImageResource(R.drawable.check_box_focus);
            }
        }
	}
};
