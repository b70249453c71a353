package com.xiaomi.passport.ui;

/**
 * The welcome screen's buttons: sign in, register, skip.
 */
interface WelcomeCallback {
    void onNextClick();

    void onBackClick();

    void onSkipConfirmed();

    void onSkipLoginClick();
}
