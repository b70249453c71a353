package com.xiaomi.passport.ui;

/**
 * Told of the steps of a registration: a step forward or back, a new code asked for, an email form
 * submitted, verified or cancelled, a captcha asked for by the service, the registration finished.
 * Each step screen takes the calls that concern it.
 */
interface RegisterStepListener {
    default void onRefreshRequested(String source, String reason) {
    }

    default void onNextStep() {
    }

    default void onBackStep() {
    }

    default void onVerifyRequested() {
    }

    default void onEmailSubmitted(String ticket, String password) {
    }

    default void onCancelRequested() {
    }

    default void onCaptchaRequired() {
    }

    default void onRegisterFinished() {
    }
}
