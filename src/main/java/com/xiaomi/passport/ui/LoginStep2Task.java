/*
 * Runs the password login off the UI thread and folds the outcome into an AccountRequest: account
 * info with code -1 on success, or a null account with a numeric code for each caught failure
 * kind. Most failures only log and return their code. PasswordRequiredException also carries its
 * password hint. VerificationRequiredException carries the verify URL and AccountTriple for a
 * second verification step. The service ID, device ID and session helper are read from the
 * QuickLoginActivity when the task runs.
 */
package com.xiaomi.passport.ui;

import android.util.Log;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.model.AccountTriple;
import com.xiaomi.accountsdk.account.exception.NoSuchUserException;
import com.xiaomi.accountsdk.account.exception.PasswordRequiredException;
import com.xiaomi.accountsdk.account.exception.VerificationRequiredException;
import com.xiaomi.accountsdk.network.HttpException;
import com.xiaomi.accountsdk.network.ResultException;
import com.xiaomi.accountsdk.network.ServiceException;
import com.xiaomi.passport.exception.LoginFailedException;
import com.xiaomi.passport.helper.ResultNavigator;
import com.xiaomi.passport.data.AccountRequest;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

class LoginStep2Task extends ActivityBoundTask<Void, Void, AccountRequest> {
    private String username;
    private String password;
    private boolean stayLoggedIn;
    final QuickLoginActivity activity;

    LoginStep2Task(QuickLoginActivity activity, String username, String password, boolean stayLoggedIn) {
        super(activity);
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.stayLoggedIn = stayLoggedIn;
    }

    protected AccountRequest doLogin(Void... params) {
        AccountInfo data;
        try {
            data = ResultNavigator.login(username, password, activity.serviceId,
                    stayLoggedIn, activity.deviceId, activity.passportHelper);
        } catch (SSLHandshakeException e) {
            // SSLHandshakeException is a subclass of IOException, so its catch must come first or
            // the later clause would not compile; it maps to 10 instead of the IOException code 2.
            Log.w("QuickLoginActivity", "LoginStep2Task", e);
            return new AccountRequest(null, 10);
        } catch (IOException e){
            Log.w("QuickLoginActivity", "LoginStep2Task", e);
            return new AccountRequest(null, 2);
        } catch (LoginFailedException e) {
            Log.w("QuickLoginActivity", "LoginTask", e);
            return new AccountRequest(null, 9);
        } catch (HttpException e) {
            Log.w("QuickLoginActivity", "LoginStep2Task", e);
            e.printStackTrace();
            return new AccountRequest(null, 3);
        } catch (PasswordRequiredException e) {
            // The password hint is logged as captchaUrl and passed as the third AccountRequest
            // argument, with code 1.
            String url = e.getPasswordHint();
            Log.w("QuickLoginActivity", "InvalidCredentialException with captchaUrl="+url);
            return new AccountRequest(null, 1, url, null, null, null);
        } catch (ServiceException e) {
            Log.w("QuickLoginActivity", "LoginStep2Task", e);
            e.printStackTrace();
            return new AccountRequest(null, 4);
        } catch (ResultException e) {
            Log.w("QuickLoginActivity", "LoginStep2Task", e);
            return new AccountRequest(null, 3);
        } catch (VerificationRequiredException e) {// 要求登录二次校验
            Log.w("QuickLoginActivity", "NeedVerificationException with step1Token");
            // A second verification is required, so the verify URL and the account triple are
            // returned with code 6.
            String verifyUrl = e.getVerifyUrl();
            AccountTriple triple = e.getAccount();
            return new AccountRequest(null, 6, null, triple, verifyUrl, null);
        } catch (NoSuchUserException e) {
            Log.w("QuickLoginActivity", "LoginStep2Task", e);
            return new AccountRequest(null, 7);
        }
        
        // A normal return with null data gets code 3, the same as an HttpException or
        // ResultException; only non-null data gets the success code -1.
        if (data != null) {
            return new AccountRequest(data, -1);
        } else {
            return new AccountRequest(null, 3);
        }
    }

    @Override
    protected AccountRequest doInBackground(Void... params) {
        return doLogin(params);
    }
}
