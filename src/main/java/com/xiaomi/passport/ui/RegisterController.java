package com.xiaomi.passport.ui;

import android.app.Activity;

/**
 * One registration on the register screen: the step it is at, the step screen that listens, the
 * tokens the account service handed out for it (none until it hands some out) and the pending
 * registration result of the screen.
 */
class RegisterController {
    private final Activity activity;
    private final RegisterStepListener stepListener;
    private int step;
    private String registerTicket;
    private String registerSecret;
    private String identityToken;
    private String sessionToken;

    RegisterController(Activity activity, RegisterStepListener stepListener) {
        this.activity = activity;
        this.stepListener = stepListener;
    }

    RegisterStepListener getStepListener() {
        return stepListener;
    }

    String getRegisterTicket() {
        return registerTicket;
    }

    String getRegisterSecret() {
        return registerSecret;
    }

    String getIdentityToken() {
        return identityToken;
    }

    String getSessionToken() {
        return sessionToken;
    }

    int getStep() {
        return step;
    }

    void goNext() {
        step++;
    }

    void goBack() {
        if (step > 0) {
            step--;
        }
    }

    /**
     * Whether the register screen still waits for a registration result.
     */
    boolean isRequestInProgress() {
        if (activity instanceof RegisterAccountActivity) {
            RegisterAccountActivity registerActivity = (RegisterAccountActivity) activity;
            return registerActivity.pendingResult != null && !registerActivity.pendingResult.isDone();
        }
        return false;
    }

    /**
     * Drops the registration result the register screen waits for.
     */
    void cancelRegister() {
        if (activity instanceof RegisterAccountActivity) {
            RegisterAccountActivity registerActivity = (RegisterAccountActivity) activity;
            if (registerActivity.pendingResult != null) {
                registerActivity.pendingResult.cancel(true);
                registerActivity.clearPendingResult();
            }
        }
    }

    /**
     * Submits the email form again with the tokens of this registration.
     */
    void verifyEmail() {
        stepListener.onEmailSubmitted(identityToken, sessionToken);
    }
}
