/*
 * Background email registration built on ProgressAsyncTask. runRequest sends the account, the
 * password and the controller's identity and session tokens, then stores a ServiceToken built from
 * the reply in AuthSession. It maps the outcome to a code: -1 for success, 2 for an I/O failure, 3
 * for an HTTP error and 10 when a captcha is needed. handleResult tells the controller's step
 * listener how the request ended before passing on to the base class.
 */
package com.xiaomi.passport.ui;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.accountsdk.account.exception.CaptchaRequiredException;
import com.xiaomi.accountsdk.network.HttpException;
import com.xiaomi.g.analytics.store.AccountSession;
import com.xiaomi.passport.data.AuthSession;
import com.xiaomi.passport.data.ServiceToken;
import com.xiaomi.passport.helper.ResultNavigator;
import com.xiaomi.passport.helper.AnalyticsHelper;

import java.io.IOException;

class RegByEmailTask extends ProgressAsyncTask {
    final InputEmailFragment owner;
    private final RegisterStepListener progressCallback;
    private final String account;
    private final String identityToken;
    private final String password;
    private final String sessionToken;

    RegByEmailTask(InputEmailFragment inputEmailFragment, String account, String password, RegisterController registerController, Runnable runnable, Activity activity, String packageName, AccountSession accountSession) {
        super(runnable, activity, packageName, accountSession);
        this.owner = inputEmailFragment;
        this.account = account;
        this.password = password;
        // The tokens and the listener are read once, at construction, so later changes to the
        // controller do not reach a running task.
        this.identityToken = registerController.getIdentityToken();
        this.sessionToken = registerController.getSessionToken();
        this.progressCallback = registerController.getStepListener();
    }

    @Override // com.xiaomi.passport.ui.ProgressAsyncTask
    protected Integer runRequest(String... params) {
        try {
            // The ServiceToken is stored only when registerByEmail returns without throwing.
            AuthSession.setServiceToken(new ServiceToken(ResultNavigator.registerByEmail(this.account, this.password, this.identityToken, this.sessionToken), this.password, "reg_email", this.account));
            AnalyticsHelper.trackEvent(this.tracker, "reg_by_email_success");
            return -1;
        } catch (IOException e) {
            AnalyticsHelper.trackEvent(this.tracker, "reg_by_email_error_network");
            Log.e("InputEmailFragment", "RegByEmailTask error", e);
            return 2;
        } catch (HttpException e) {
            Log.e("InputEmailFragment", "RegByEmailTask error", e);
            return 3;
        } catch (CaptchaRequiredException e) {
            Log.e("InputEmailFragment", "RegByEmailTask error", e);
            AnalyticsHelper.trackEvent(this.tracker, "reg_by_email_error_need_captcha");
            return 10;
        }
    }

    @Override // com.xiaomi.passport.ui.ProgressAsyncTask
    protected void handleResult(Integer result) {
        // When a captcha is needed, the listener is told and the base class receives null instead
        // of 10.
        if (result.intValue() == 10) {
            this.progressCallback.onCaptchaRequired();
            super.handleResult((Integer) null);
            return;
        }
        // Every other code, success or failure, counts as finished for the listener.
        this.progressCallback.onRegisterFinished();
        super.handleResult(result);
    }

    @Override // com.xiaomi.passport.ui.ProgressAsyncTask
    protected Object doInBackground(Object[] params) {
        return runRequest((String[]) params);
    }

    @Override // com.xiaomi.passport.ui.ProgressAsyncTask
    protected void onPostExecute(Object result) {
        handleResult((Integer) result);
    }
}
