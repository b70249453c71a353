/*
 * Submit-button handler for the feedback form: it hides the keyboard, checks the text length and a
 * 10-second rate limit, and hands accepted text to a FeedbackSubmitThread.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FeedbackSubmitListener implements View.OnClickListener {
    FeedbackActivityV2 activity;

    FeedbackSubmitListener(FeedbackActivityV2 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View paramAnonymousView) {
        ((InputMethodManager) this.activity.getSystemService(
                "input_method")).hideSoftInputFromWindow(this.activity.feedbackContent.getWindowToken(), 2);
        String str = this.activity.feedbackContent.getText().toString();
        if (str != null)
            if (str.length() <= 5) {
                activity.showSubmitResult(100);
            } else if (System.currentTimeMillis() - this.activity.lastSubmitTime < 10000L) {
                activity.showSubmitResult(120);
            } else {
                new FeedbackSubmitThread(this, str).start();
            }
    }
}
