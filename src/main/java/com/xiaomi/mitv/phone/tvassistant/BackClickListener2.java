/*
 * Click handler that makes a view on the feedback screen act like the system back key by calling
 * onBackPressed.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    FeedbackActivityV3 activity;

    BackClickListener2(FeedbackActivityV3 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
