/*
 * Declares the callbacks for the login dialog: dismissal, cancellation, a notification step, and a
 * verification step.
 */
package com.xiaomi.passport.ui;

public interface LoginStateListener {

    void onDismiss();

    void onCancel();

    void onNotify(String secondLast4Phone, String sid);

    void onLoginNeedVerification(String verifyUrl, String account, String accountType,
            String identity, String user,String token);
}
