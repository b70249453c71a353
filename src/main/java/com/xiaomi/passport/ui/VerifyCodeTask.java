/*
 * Submits a phone number and SMS code through the network helper in the background and returns an
 * integer result: -1 for success, 2 for an I/O failure, 7 for a service, result or HTTP failure.
 * Unlike GetVerifyCodeTask it does not override handleResult, so the value goes straight to
 * ProgressAsyncTask.
 */
package com.xiaomi.passport.ui;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.accountsdk.network.HttpException;
import com.xiaomi.accountsdk.network.ResultException;
import com.xiaomi.accountsdk.network.ServiceException;
import com.xiaomi.g.analytics.store.AccountSession;
import com.xiaomi.passport.helper.ResultNavigator;
import com.xiaomi.passport.helper.AnalyticsHelper;

import java.io.IOException;

class VerifyCodeTask extends ProgressAsyncTask {
    final InputVerifyCodeFragment fragment;

    protected VerifyCodeTask(InputVerifyCodeFragment fragment, Activity activity, String packageName, AccountSession tracker, Runnable startNext) {
        super(startNext, activity, packageName, tracker);
        this.fragment = fragment;
    }

    @Override
    protected Integer runRequest(String... strings) {
        // The index order matches the array built in InputVerifyCodeFragment.submitVerifyCode.
        String phone = strings[0];
        String verifyCode = strings[1];
        // Stays -1 only if the submission throws nothing; only the success and I/O outcomes record
        // analytics events.
        Integer res = -1;
        try {
            ResultNavigator.submitVerifyCode(phone, verifyCode);
            AnalyticsHelper.trackEvent(tracker, "reg_check_verify_code_sucess");
        } catch (IOException e) {
            Log.e("InputVerifyCodeFragment", "VerifyCodeTask", e);
            AnalyticsHelper.trackEvent(tracker, "reg_check_verify_code_error_network");
            res = 2;
        } catch (ServiceException e) {
            Log.e("InputVerifyCodeFragment", "VerifyCodeTask", e);
            res = 7;
        } catch (ResultException e) {
            Log.e("InputVerifyCodeFragment", "VerifyCodeTask", e);
            res = 7;
        } catch (HttpException e) {
            Log.e("InputVerifyCodeFragment", "VerifyCodeTask", e);
            res = 7;
        }
        return res;
    }

}
