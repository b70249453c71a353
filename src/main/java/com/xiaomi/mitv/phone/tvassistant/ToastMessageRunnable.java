package com.xiaomi.mitv.phone.tvassistant;

import android.widget.Toast;

class ToastMessageRunnable implements Runnable {
    final FeedbackActivityV3 activity;
    final String message;

    ToastMessageRunnable(FeedbackActivityV3 activity, String message) {
        super();
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Short toast with the application context. This is the counterpart of
        // ToastRunnable for FeedbackActivityV3.
        Toast.makeText(MiTVAssistantApplication.getInstance().getApplicationContext(), this.message,
                Toast.LENGTH_SHORT).show();
    }
}
