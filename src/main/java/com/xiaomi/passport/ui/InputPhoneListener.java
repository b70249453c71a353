package com.xiaomi.passport.ui;

/**
 * The register screen's answer to the phone step: start again, or choose another way to register.
 */
interface InputPhoneListener {
    void onCancel();

    void onRetry();
}
