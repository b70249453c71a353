package com.xiaomi.passport.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Pair;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.exception.CaptchaRequiredException;
import com.xiaomi.accountsdk.account.exception.LoginFailedException;
import com.xiaomi.accountsdk.account.exception.NeedNotificationException;
import com.xiaomi.accountsdk.account.exception.NoSuchUserException;
import com.xiaomi.accountsdk.account.exception.PasswordRequiredException;
import com.xiaomi.accountsdk.account.exception.VerificationRequiredException;
import com.xiaomi.accountsdk.account.model.AccountTriple;
import com.xiaomi.accountsdk.network.HttpException;
import com.xiaomi.accountsdk.network.ResultException;
import com.xiaomi.accountsdk.network.ServiceException;
import com.xiaomi.accountsdk.network.StringContent;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.passport.exception.IllegalDeviceException;

import java.io.IOException;

import passport.AccountServer;
import passport.RegisterServer;

/**
 * The sign-in calls of the account screens to the account service, the saving of a signed-in
 * account, and the result handed back to the screen that asked for sign-in.
 */
public final class ResultNavigator {

    /**
     * Signs in with name and password; the captcha arguments are sent only when the service asked
     * for a captcha.
     */
    public static AccountInfo loginByPassword(String username, String password, String captcha, String captchaToken,
            AccountTriple session, String sid, boolean returnServiceToken)
            throws IOException, PasswordRequiredException, ServiceException, IllegalDeviceException,
            AccessDeniedException, AuthenticationFailureException, VerificationRequiredException,
            CaptchaRequiredException, NoSuchUserException, NeedNotificationException {
        return AccountServer.login(username, password);
    }

    /**
     * Finishes a sign-in after the notification page; the service asked for none, so the old
     * session is not valid.
     */
    public static AccountInfo loginWithNotification(String username, StringContent accountClient, String sid,
            String location) throws IOException, PasswordRequiredException, ServiceException, IllegalDeviceException,
            AccessDeniedException, AuthenticationFailureException, VerificationRequiredException,
            CaptchaRequiredException, NoSuchUserException, NeedNotificationException {
        throw new AuthenticationFailureException("no notification pending for " + username);
    }

    /**
     * Finishes a sign-in with a verification code; the service sent none, so no code is right.
     */
    public static AccountInfo loginByVerifyCode(String username, String code, String step1Token,
            AccountTriple loginParams, boolean trustDevice, String sid) throws AuthenticationFailureException {
        throw new AuthenticationFailureException("no verification code was sent to " + username);
    }

    /**
     * The captcha image and its token; the service gives no captchas, so there is none.
     */
    public static Pair<Bitmap, String> downloadCaptcha(String captchaUrl) {
        return null;
    }

    /**
     * Keeps the account in the system AccountManager with its pass token and user data, or
     * updates them when it is there already. A new account is announced to the app with
     * LOGIN_ACCOUNTS_POST_CHANGED, as the phone's account service does.
     */
    public static void addAccount(Activity activity, Account account, String password, Bundle userData) {
        AccountManager accountManager = AccountManager.get(activity);
        if (!accountManager.addAccountExplicitly(account, password, userData)) {
            accountManager.setPassword(account, password);
            for (String key : userData.keySet()) {
                accountManager.setUserData(account, key, userData.getString(key));
            }
        } else {
            activity.sendBroadcast(new Intent("android.accounts.LOGIN_ACCOUNTS_POST_CHANGED"));
        }
    }

    public static void deliverResult(Activity activity, int resultCode) {
        activity.setResult(resultCode);
        activity.finish();
    }

    /**
     * Hands the signed-in user id and service token to the screen that asked for sign-in.
     */
    public static void deliverResultWithExtras(Activity activity, int resultCode, String userId, String token) {
        Intent data = new Intent();
        data.putExtra(AccountManager.KEY_ACCOUNT_NAME, userId);
        data.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.xiaomi");
        data.putExtra(AccountManager.KEY_AUTHTOKEN, token);
        activity.setResult(resultCode, data);
        activity.finish();
    }

    /**
     * Asks the account service to send a verification code by SMS to a phone number that no
     * account holds yet.
     */
    public static void requestVerifyCode(String phone, String ticket, String secret)
            throws IOException, ServiceException, ResultException, HttpException, LoginFailedException,
            CaptchaRequiredException {
        RegisterServer.sendPhoneCode(phone);
    }

    public static void submitVerifyCode(String phone, String verifyCode)
            throws IOException, ServiceException, ResultException, HttpException {
        RegisterServer.checkPhoneCode(phone, verifyCode);
    }

    /**
     * Registers the phone number with the password; returns the new user id.
     */
    public static String registerByPhone(String phone, String password, String verifyCode)
            throws IOException, HttpException {
        return RegisterServer.registerPhone(phone, password, verifyCode);
    }

    /**
     * Registers the email address with the password; returns the new user id.
     */
    public static String registerByEmail(String email, String password, String identityToken, String sessionToken)
            throws IOException, HttpException, CaptchaRequiredException {
        return RegisterServer.registerEmail(email, password);
    }

    public static boolean isEmailAvailable(String email) throws IOException, HttpException {
        return RegisterServer.isEmailFree(email);
    }
}
