/*
 * Shows submit result code 301 on the FeedbackActivityV2 screen when run.
 */
package com.xiaomi.mitv.phone.tvassistant;

class ShowStatusRunnable implements Runnable {
    FeedbackActivityV2 activity;

    ShowStatusRunnable(FeedbackActivityV2 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showSubmitResult(301);
    }
}
