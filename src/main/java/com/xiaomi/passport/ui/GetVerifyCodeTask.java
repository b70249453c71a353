/*
 * Requests an SMS verification code for a phone number in the background and turns the outcome
 * into an integer result for the registration flow. runRequest takes the phone as its only
 * parameter and calls the network helper with the ticket and secret taken from the
 * RegisterController. It maps each outcome to a code: -1 for success, 2 for an I/O failure, 5 for
 * a service, result or HTTP failure, 1 for a login failure and 10 for a captcha. handleResult
 * moves the step listener back on 10 or forward on -1, then hands a value to the base class.
 */
package com.xiaomi.passport.ui;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.accountsdk.account.exception.CaptchaRequiredException;
import com.xiaomi.accountsdk.account.exception.LoginFailedException;
import com.xiaomi.accountsdk.network.HttpException;
import com.xiaomi.accountsdk.network.ResultException;
import com.xiaomi.accountsdk.network.ServiceException;
import com.xiaomi.g.analytics.store.AccountSession;
import com.xiaomi.passport.helper.ResultNavigator;
import com.xiaomi.passport.helper.AnalyticsHelper;

import java.io.IOException;

class GetVerifyCodeTask extends ProgressAsyncTask {
    private final String registerTicket;
    private final String registerSecret;
    private final RegisterStepListener callback;
    final InputPhoneFragment fragment;

    protected GetVerifyCodeTask(InputPhoneFragment fragment, Activity activity, String packageName, RegisterController controller, AccountSession tracker, Runnable startNext) {
        super(startNext, activity, packageName, tracker);
        this.fragment = fragment;
        // The ticket and secret are read once here, so a task keeps the values the controller held
        // when the task was built, even if the controller changes later.
        registerTicket = controller.getRegisterTicket();
        registerSecret = controller.getRegisterSecret();
        callback = controller.getStepListener();
    }

    @Override
    protected Integer runRequest(String... params) {
        // Stays -1 only when the request returns without throwing; each catch overwrites it.
        Integer res = -1;
        // The phone is the single argument passed to execute by
        // InputPhoneFragment.requestVerifyCode.
        String phone = params[0];
        try {
            ResultNavigator.requestVerifyCode(phone, registerTicket, registerSecret);
            AnalyticsHelper.trackEvent(tracker, "reg_get_verify_code_success");
        } catch (IOException e) {
            Log.e("InputPhoneFragment", "GetVerifyCodeTask", e);
            res = 2;
            AnalyticsHelper.trackEvent(tracker, "reg_get_verify_code_error_network");
        } catch (ServiceException e) {
            Log.e("InputPhoneFragment", "GetVerifyCodeTask", e);
            res = 5;
        } catch (ResultException e) {
            Log.e("InputPhoneFragment", "GetVerifyCodeTask", e);
            res = 5;
        } catch (HttpException e) {
            Log.e("InputPhoneFragment", "GetVerifyCodeTask", e);
            res = 5;
        } catch (LoginFailedException e) {
            Log.e("InputPhoneFragment", "GetVerifyCodeTask", e);
            AnalyticsHelper.trackEvent(tracker, "reg_get_verify_code_error_phone_used");
            res = 1;
        } catch (CaptchaRequiredException e) {
            Log.e("InputPhoneFragment", "GetVerifyCodeTask", e);
            res = 10;
        }
        return res;
    }

    @Override
    protected void handleResult(Integer res) {
        // 10: captcha required
        if (res == 10) {
            // A captcha steps back and passes null rather than 10 to the base class. Only success
            // steps forward; other failures stay on this step.
            callback.onBackStep();
            super.handleResult(null);
        } else {
            if (res == -1) {
                // On success the listener is told to advance before the base class receives -1.
                callback.onNextStep();
            }
            super.handleResult(res);
        }

    }

}
