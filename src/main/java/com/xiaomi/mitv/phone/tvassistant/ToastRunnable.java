/*
 * Shows a message as a short toast (duration 0 is Toast.LENGTH_SHORT) using the application
 * context rather than the activity.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final FeedbackActivityV2 activity;
    final String message;

    ToastRunnable(FeedbackActivityV2 activity, String message) {
        super();
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(MiTVAssistantApplication.getInstance().getApplicationContext(),
                message, 0).show();
    }
}
