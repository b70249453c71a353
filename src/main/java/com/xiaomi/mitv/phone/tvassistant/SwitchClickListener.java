/*
 * Click handler that reloads the chat messages with true as argument, where RefreshCallback passes
 * false.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class SwitchClickListener implements View.OnClickListener {
    FeedbackActivityV3 activity;

    SwitchClickListener(FeedbackActivityV3 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        activity.loadMessages(true);
    }
}
