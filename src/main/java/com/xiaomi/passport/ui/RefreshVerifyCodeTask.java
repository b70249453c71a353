package com.xiaomi.passport.ui;

import android.util.Log;

import com.xiaomi.accountsdk.account.exception.CaptchaRequiredException;
import com.xiaomi.accountsdk.account.exception.LoginFailedException;
import com.xiaomi.accountsdk.network.HttpException;
import com.xiaomi.accountsdk.network.ResultException;
import com.xiaomi.accountsdk.network.ServiceException;
import com.xiaomi.passport.helper.ResultNavigator;

import java.io.IOException;

/**
 * Asks the account service for a new SMS code to the number of the code step; on success the
 * resend countdown starts again. Result codes as GetVerifyCodeTask: 2 network, 5 service, 1 the
 * number is taken.
 */
class RefreshVerifyCodeTask extends ProgressAsyncTask {
    final InputVerifyCodeFragment fragment;
    private final String registerTicket;
    private final String registerSecret;

    RefreshVerifyCodeTask(final InputVerifyCodeFragment fragment) {
        super(new Runnable() {
            @Override
            public void run() {
                fragment.startCountDown();
            }
        }, fragment.getActivity(), null, fragment.passportClient);
        this.fragment = fragment;
        registerTicket = fragment.registerController.getRegisterTicket();
        registerSecret = fragment.registerController.getRegisterSecret();
    }

    @Override
    protected Integer runRequest(String... params) {
        Integer res = -1;
        try {
            ResultNavigator.requestVerifyCode(fragment.phone, registerTicket, registerSecret);
        } catch (IOException e) {
            Log.e("InputVerifyCodeFragment", "RefreshVerifyCodeTask", e);
            res = 2;
        } catch (ServiceException | ResultException | HttpException | CaptchaRequiredException e) {
            Log.e("InputVerifyCodeFragment", "RefreshVerifyCodeTask", e);
            res = 5;
        } catch (LoginFailedException e) {
            Log.e("InputVerifyCodeFragment", "RefreshVerifyCodeTask", e);
            res = 1;
        }
        return res;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runRequest();
    }
}
