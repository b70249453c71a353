/*
 * Click handler that reloads the QuickLoginActivity captcha via refreshCaptcha, and does nothing
 * while the activity has no captchaUrl.
 */
package com.xiaomi.passport.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final QuickLoginActivity activity;

    RetryClickListener(QuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.captchaUrl != null) {
            activity.refreshCaptcha();
        }
    }
}
