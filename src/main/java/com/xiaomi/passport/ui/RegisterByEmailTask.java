/*
 * Registers an account by email in the background step of RegisterErrorTask, then maps the outcome
 * to captcha callbacks. The captcha text, token and callback are read from the controller once at
 * construction. verify returns -1 on success after storing credentials and tracking an event, or
 * 2, 3 or 10 for I/O, auth and captcha-required failures. handleResult asks for a captcha retry on
 * 10, and otherwise cancels the captcha and defers to the base class.
 */
package com.xiaomi.passport.ui;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.accountsdk.auth.exception.CaptchaRequiredException;
import com.xiaomi.accountsdk.exception.AccountAuthException;
import com.xiaomi.analytics.store.SessionManager;
import com.xiaomi.passport.session.Credentials;
import com.xiaomi.passport.session.SessionStore;
import com.xiaomi.passport.ui2.AccountApi;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class RegisterByEmailTask extends RegisterErrorTask {
    private final String captchaToken;
    private final String captchaCode;
    final RegisterTypeFragment callback;
    private final String email;
    private final String userId;
    private final CaptchaCallback listener;

    /**
     * Captures the controller's captcha values at construction, so later edits in the dialog do
     * not change this request.
     */
    private RegisterByEmailTask(RegisterTypeFragment callback, String email, String userId,
                                CaptchaDialogController controller, Runnable afterRegister,
                                Activity activity,
                                String packageName, SessionManager tracker) {
        super(afterRegister, activity, packageName, tracker);
        this.callback = callback;
        this.email = email;
        this.userId = userId;
        this.captchaCode = controller.getCaptchaText();
        this.captchaToken = controller.getCaptchaToken();
        this.listener = controller.getCallback();
    }

    @Override
    protected final Integer verify(String... params) {
        // -1 means success and stays the result when no exception is thrown.
        Integer error = -1;

        Map<String, String> eventData = new HashMap<String, String>();
        eventData.put("package_name", packageName);

        try {
            String serviceToken = AccountApi.registerByEmail(email, userId, captchaCode, captchaToken);
            // Credentials are stored only after the server call returns, tagged "reg_email".
            SessionStore.setCredentials(new Credentials(serviceToken, userId, "reg_email", email));
            tracker.track("v6_register_by_email", eventData);
        } catch (IOException e) {
            Log.e("InputEmailFragment", "RegByEmailTask error", e);
            error = 2;
        } catch (AccountAuthException e) {
            Log.e("InputEmailFragment", "RegByEmailTask error", e);
            error = 3;
        } catch (CaptchaRequiredException e) {
            Log.e("InputEmailFragment", "RegByEmailTask error", e);
            error = 10;
        }
        return error;
    }

    @Override
    protected final void handleResult(Integer error) {
        // Example: a CaptchaRequiredException gives 10, so a captcha retry is requested and the
        // base handleResult is skipped.
        if (error.intValue() == 10) {
            Map<String, String> eventData = new HashMap<String, String>();
            eventData.put("package_name", packageName);
            tracker.track("v6_register_error_captcha", eventData);

            listener.onCaptchaRetry();
        } else {
            // For -1, 2 or 3 the captcha dialog is cancelled first, then the base class handles
            // the code.
            listener.onCaptchaCancelled();
            super.handleResult(error);
        }
    }
}
