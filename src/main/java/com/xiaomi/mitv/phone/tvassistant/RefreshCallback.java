/*
 * When onFinished fires, reloads the chat messages with false as argument and then ends the
 * refresh state of chatList.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.ScanCompleteListener;

class RefreshCallback implements ScanCompleteListener {
    FeedbackActivityV3 activity;

    RefreshCallback(FeedbackActivityV3 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.loadMessages(false);
        activity.chatList.onRefreshComplete();
    }
}
