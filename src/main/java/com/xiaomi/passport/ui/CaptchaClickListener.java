/*
 * Handles a tap on the captcha image by asking the owning login fragment for a fresh captcha, but
 * only while a captcha URL is set.
 */
package com.xiaomi.passport.ui;

import android.view.View;

class CaptchaClickListener implements View.OnClickListener {
    final LoginInputFragment owner;

    CaptchaClickListener(LoginInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.captchaUrl != null) {
            owner.loadCaptcha();
        }
    }
}
