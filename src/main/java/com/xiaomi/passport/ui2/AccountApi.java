package com.xiaomi.passport.ui2;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.exception.CaptchaRequiredException;
import com.xiaomi.accountsdk.account.exception.NoSuchUserException;
import com.xiaomi.accountsdk.account.exception.PasswordRequiredException;
import com.xiaomi.accountsdk.account.exception.VerificationRequiredException;
import com.xiaomi.accountsdk.account.model.AccountTriple;
import com.xiaomi.accountsdk.network.ServiceException;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.passport.exception.IllegalDeviceException;

import java.io.IOException;

import passport.AccountServer;

/**
 * The signed-in account of the account screens: the system account of type "com.xiaomi".
 */
public final class AccountApi {
    public static final String ACCOUNT_TYPE = "com.xiaomi";

    private AccountApi() {
    }

    /**
     * The account, or null when nobody is signed in.
     */
    public static Account getAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }

    /**
     * The sign-in screen (action XIAOMI_ACCOUNT_LOGIN of this app) for the service; the screen
     * signs in with name and password, so a pass token, the password choice and a message have no
     * field there.
     */
    public static Intent newLoginIntent(Context context, String serviceId, String passToken, boolean withPassword,
            String message) {
        return newAddAccountIntent(context, serviceId, null);
    }

    /**
     * The sign-in screen for adding the account, with the caller's options as its extras.
     */
    public static Intent newAddAccountIntent(Context context, String serviceId, Bundle options) {
        Intent intent = new Intent("com.xiaomi.account.action.XIAOMI_ACCOUNT_LOGIN");
        intent.setPackage(context.getPackageName());
        if (options != null) {
            intent.putExtras(options);
        }
        intent.putExtra("extra_service_url", serviceId);
        return intent;
    }

    /**
     * Signs in with name and password at the account service.
     */
    public static AccountInfo loginByPassword(String username, String password, String captchaCode,
            String captchaToken, AccountTriple session, String serviceId)
            throws IOException, IllegalDeviceException, ServiceException, PasswordRequiredException,
            AccessDeniedException, AuthenticationFailureException, VerificationRequiredException,
            CaptchaRequiredException, NoSuchUserException {
        return AccountServer.login(username, password);
    }

    /**
     * A fresh service token for the signed-in user from the pass token of the sign-in; a pass token
     * the service did not issue to the user needs the password again.
     */
    public static AccountInfo loginByPassToken(String userId, String passToken, String serviceId)
            throws IOException, IllegalDeviceException, ServiceException, PasswordRequiredException,
            AccessDeniedException, AuthenticationFailureException, NoSuchUserException {
        return AccountServer.loginByPassToken(userId, passToken);
    }
}
