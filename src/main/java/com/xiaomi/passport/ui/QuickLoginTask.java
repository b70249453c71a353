/*
 * Runs a password login for QuickLoginActivity in the background and turns each outcome into an
 * AccountRequest. A success carries the LoginResult with code -1; every failure carries a null
 * result and an error code. The task first fills the activity's metaLoginData if it is missing. It
 * then either logs in with the entered user name, password and captcha or resumes a pending login.
 * It reads and writes fields on the activity itself, so state from one run, such as the cached
 * metaLoginData or a stored errorCode and response, carries over to later runs.
 */
package com.xiaomi.passport.ui;

import android.util.Log;

import com.xiaomi.accountsdk.account.model.AccountTriple;
import com.xiaomi.accountsdk.account.data.LoginResult;
import com.xiaomi.accountsdk.account.exception.CaptchaRequiredException;
import com.xiaomi.accountsdk.account.exception.AccountRequestException;
import com.xiaomi.accountsdk.account.exception.NoSuchUserException;
import com.xiaomi.accountsdk.account.exception.PasswordRequiredException;
import com.xiaomi.accountsdk.account.exception.VerificationRequiredException;
import com.xiaomi.accountsdk.network.HttpException;
import com.xiaomi.accountsdk.network.ResultException;
import com.xiaomi.accountsdk.network.ServiceException;
import com.xiaomi.passport.data.AccountRequest;
import com.xiaomi.passport.exception.PassportException;
import com.xiaomi.passport.helper.ResultNavigator;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

class QuickLoginTask extends ActivityBoundTask {
    private String userName;

    private String password;

    private String captchaCode;
    /**
     * Typed reference through which login reads and writes the activity's login state fields.
     */
    final QuickLoginActivity activity;

    QuickLoginTask(QuickLoginActivity activity, String userName, String password, String captchaCode) {
        super(activity);
        this.activity = activity;
        this.userName = userName;
        this.password = password;
        this.captchaCode = captchaCode;
    }



    protected AccountRequest login(Void... params) {
        LoginResult result = null;
        try {
            // Meta login data is fetched once and cached on the activity; a failed lookup ends
            // with code 3, the same code used for HTTP and result failures.
            if (activity.metaLoginData == null) {
                activity.metaLoginData = ResultNavigator.queryMetaLoginData(activity.serviceInfo.name, activity.sid);
                if (activity.metaLoginData == null) {
                    Log.w("QuickLoginActivity", "Empty meta passport_login data");
                    return new AccountRequest(null, 3);
                }
            }

            // continue a pending login if one is stored, else log in with the entered credentials
            if (activity.pendingResponse == null) {
                result = ResultNavigator.loginByPassword(userName, password, captchaCode,
                            activity.deviceId, activity.metaLoginData, activity.sid, true);
            } else {
                result = ResultNavigator.resumeLogin(activity.errorCode, activity.response,
                            activity.sid, activity.pendingResponse);
            }
        } catch (SSLHandshakeException e) {
            Log.w("QuickLoginActivity", "LoginTask", e);

            return new AccountRequest(null, 10);
        } catch (IOException e) {
            Log.w("QuickLoginActivity", "LoginTask", e);

            return new AccountRequest(null, 2);
        } catch (PassportException e) {
            Log.w("QuickLoginActivity", "LoginTask", e);
            return new AccountRequest(null, 9);
        } catch (HttpException e) {
            Log.w("QuickLoginActivity", "LoginTask", e);
            return new AccountRequest(null, 3);
        } catch (PasswordRequiredException e) {
            String captchaUrl = e.getCaptchaUrl();
            Log.w("QuickLoginActivity", "InvalidCredentialException with captchaUrl=" + captchaUrl);

            return new AccountRequest(null, 1, captchaUrl, null, null, null);
        } catch (ServiceException e) {
            Log.w("QuickLoginActivity", "LoginTask", e);
            return new AccountRequest(null, 4);
        } catch (ResultException e) {
            Log.w("QuickLoginActivity", "LoginTask", e);
            return new AccountRequest(null, 3);
        } catch (VerificationRequiredException e) {
            Log.w("QuickLoginActivity", "NeedVerificationException with step1Token");
            String step1Token = e.getStep1Token();
            AccountTriple identity = e.getIdentity();
            return new AccountRequest(null, 6, null, identity, step1Token, null);
        } catch (CaptchaRequiredException e) {
            String captchaUrl = e.getCaptchaUrl();
            Log.w("QuickLoginActivity", "NeedCaptchaException with captchaUrl=" + captchaUrl);

            return new AccountRequest(null, 5, captchaUrl, null, null, null);
        } catch (NoSuchUserException e) {
            Log.w("QuickLoginActivity", "InvalidUserNameException", e);
            return new AccountRequest(null, 7);
        } catch (AccountRequestException e) {
            String jumpUrl = e.getJumpUrl();
            activity.errorCode = e.getErrorCode();
            activity.response = e.getResponse();
            Log.w("QuickLoginActivity", "passport_login exception");

            return new AccountRequest(null, 8, null, null, null, jumpUrl);
        }

        // A null result from either call is treated as a server-side failure, code 3.
        if (result != null) {
            return new AccountRequest(result, -1);
        } else {
            return new AccountRequest(null, 3);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Inputs come from the constructor and the activity, so the params are not read.
        return login((Void[]) params);
    }
}
