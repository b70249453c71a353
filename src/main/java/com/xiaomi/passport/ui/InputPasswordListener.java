package com.xiaomi.passport.ui;

/**
 * The register screen's answer to the password step: start again, or choose another way to
 * register.
 */
interface InputPasswordListener {
    void onCancel();

    void onRetry();
}
