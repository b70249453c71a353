package com.xiaomi.passport.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.passport.helper.ResultNavigator;

/**
 * Sends the verification code of the second sign-in step off the UI thread. Result codes: 5 wrong
 * code, 3 anything else that failed.
 */
class VerifyVcodeTask extends AsyncTask<String, Void, LoginResult> {
    final VerifyCodeFragment fragment;
    private final String vcode;
    private final boolean trustDevice;

    VerifyVcodeTask(VerifyCodeFragment fragment, String vcode, boolean trustDevice) {
        this.fragment = fragment;
        this.vcode = vcode;
        this.trustDevice = trustDevice;
    }

    @Override
    protected LoginResult doInBackground(String... params) {
        try {
            return new LoginResult(fragment, ResultNavigator.loginByVerifyCode(fragment.username, vcode,
                    fragment.step1Token, fragment.loginParams, trustDevice, fragment.serviceUrl), -1);
        } catch (AuthenticationFailureException e) {
            Log.w("VerifyCodeFragment", "wrong verification code", e);
            return new LoginResult(fragment, null, 5);
        } catch (RuntimeException e) {
            Log.e("VerifyCodeFragment", "verification failed", e);
            return new LoginResult(fragment, null, 3);
        }
    }

    @Override
    protected void onPostExecute(LoginResult result) {
        fragment.handleLoginResult(result);
    }
}
