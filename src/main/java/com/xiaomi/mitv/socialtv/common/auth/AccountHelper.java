/*
 * Wraps Android's AccountManager for accounts of type "com.xiaomi": finding the first such
 * account, logging in, and fetching an auth token for a service id. getAccount and login first
 * check that an authenticator for that type is registered. login then reports error 106, succeeds
 * at once if an account exists, or starts addAccount with a LoginCallback that reports later. The
 * two token methods differ only in whether AccountManager may show UI through an Activity. Caught
 * failures during a token fetch are logged and become null rather than being thrown.
 */
package com.xiaomi.mitv.socialtv.common.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorDescription;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

public final class AccountHelper {
    private Context context;
    /**
     * Obtained once in the constructor and used by getAccount, login and the authenticator check;
     * the token methods fetch their own instance from context instead.
     */
    private AccountManager accountManager;

    private static final Integer defaultAction = 1;


    public AccountHelper(Context context) {
        this.context = context;
        accountManager = AccountManager.get(this.context);
    }

    /**
     * Returns null when no authenticator for the type is registered or no account exists; with
     * several accounts, only the first element of the returned array is used.
     */
    public final Account getAccount() {
        Log.i("SocialTVAccount", "getAccount called");
        if (!hasXiaomiAuthenticator()) {
            return null;
        }
        Account[] accounts = accountManager.getAccountsByType("com.xiaomi");
        if (accounts.length <= 0) {
            Log.i("SocialTVAccount", "no account");
            return null;
        }
        Log.i("SocialTVAccount", "account : " + accounts[0]);
        return accounts[0];
    }

    /**
     * Removes the token from AccountManager's cache for this account type, so a later getAuthToken
     * asks the authenticator again instead of returning the cached value.
     */
    public final void invalidateToken(String serviceToken) {
        accountManager.invalidateAuthToken("com.xiaomi", serviceToken);
    }

    /**
     * Returns null whenever getAccount does, including when the authenticator is missing.
     */
    public final String getAccountName() {
        String name = null;
        Log.i("SocialTVAccount", "getName called");
        Account account = getAccount();
        if (account != null) {
            name = account.name;
        }
        return name;
    }

    /**
     * Unlike getAccount, this skips the authenticator check and takes accounts[0] directly.
     * Returns null when there is no account or the fetch yields no token, and otherwise wraps the
     * string with AuthToken.of. The fetch blocks until the request completes, so it must not run
     * on the main thread.
     */
    public final AuthToken getServiceToken(String serviceId, Activity activity) {
        String passToken = null;
        Log.i("SocialTVAccount", "getServiceToken called");
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            Account[] accounts;
            accounts = accountManager.getAccountsByType("com.xiaomi");
            if (accounts.length > 0) {
                passToken = fetchAuthTokenWithActivity(accountManager, serviceId, accounts[0], activity);
            } else {
                Log.i("SocialTVAccount", "no account");
            }
        }
        AuthToken stoken = null;
        if (passToken != null) {
            stoken = AuthToken.of(passToken);
        }
        return stoken;
    }

    /**
     * Same flow as getServiceToken but without an Activity. If the authenticator needs user input,
     * AccountManager posts a notification instead, the result carries no token string, and this
     * returns null.
     */
    public final AuthToken getServiceTokenSilently(String serviceId) {
        String passToken = null;
        Log.i("SocialTVAccount", "getServiceToken called");
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            Account[] accounts;
            accounts = accountManager.getAccountsByType("com.xiaomi");
            if (accounts.length > 0) {
                passToken = fetchAuthToken(accountManager, serviceId, accounts[0]);
            } else {
                Log.i("SocialTVAccount", "no account");
            }
        }
        AuthToken stoken = null;
        if (passToken != null) {
            stoken = AuthToken.of(passToken);
        }
        return stoken;
    }

    /**
     * In the first two cases the listener is called synchronously; otherwise AccountManager
     * invokes LoginCallback when the add-account flow ends, and that callback looks the account up
     * again.
     */
    public final void login(Activity activity, LoginListener listener) {
        Log.i("SocialTVAccount", "login called ");
        if (!hasXiaomiAuthenticator()) {
            listener.onError(106,
                    "Account not support.");
        } else if (getAccount() != null) {
            listener.onSuccess(getAccount());
        } else {
            LoginCallback callback = new LoginCallback(this, listener);
            // Only the account type and Activity are given; the Activity is what lets the
            // authenticator's sign-in screen be started.
            accountManager.addAccount("com.xiaomi",
                    null,
                    null,
                    null,
                    activity,
                    callback,
                    null);
        }
    }

    /**
     * Scans the registered authenticators and stops at the first whose type matches exactly.
     */
    private boolean hasXiaomiAuthenticator() {
        boolean isFind = false;
        AuthenticatorDescription[] types = accountManager.getAuthenticatorTypes();
        for (AuthenticatorDescription authenticator : types) {
            if (authenticator.type.equals("com.xiaomi")) {
                isFind = true;
                break;
            }
        }
        Log.i("SocialTVAccount", "isValidAccount called" + " ,valid : " + isFind);
        return isFind;
    }

    /**
     * Puts client_action=1 into the options Bundle and passes notifyAuthFailure=true. Returns null
     * for a null future, a null result Bundle, a missing or empty token, or any of the four caught
     * exceptions.
     */
    private static String fetchAuthToken(AccountManager mAccountManager, String serviceId,
                                         Account account) {
        String passToken;
        AccountManagerFuture<Bundle> future = null;
        try {
            Bundle inData = new Bundle();
            inData.putInt("client_action", 1);
            future = mAccountManager
                    .getAuthToken(account, serviceId, inData, true, null, null);

            Log.i("SocialTVAccount", "use new get service token");

            if (future == null) {
                Log.i("SocialTVAccount", "getPassToken: Null future.");
                return null;
            }
            // getResult blocks until the request finishes; the following call returns the same
            // completed Bundle.
            if (future.getResult() == null) {
                Log.i("SocialTVAccount", "getPassToken: Null future result.");
                return null;
            }
            Bundle result = future.getResult();
            passToken = result.getString(AccountManager.KEY_AUTHTOKEN);
            if (TextUtils.isEmpty(passToken)) {
                Log.i("SocialTVAccount", "getPassToken: No ext token string.");
                return null;
            }
        } catch (OperationCanceledException e) {
            Log.i("SocialTVAccount", "getPassToken error: ", e);
            return null;
        } catch (AuthenticatorException e) {
            Log.i("SocialTVAccount", "getPassToken error:", e);
            return null;
        } catch (IOException e) {
            Log.i("SocialTVAccount", "getPassToken error: ", e);
            return null;
        } catch (ClassCastException e) {
            Log.i("SocialTVAccount", "getPassToken error: ", e);
            return null;
        }

        return passToken;
    }


    /**
     * Mirrors fetchAuthToken, but passes the Activity so that an authenticator needing user input
     * starts its screen from it rather than notifying. The same options and null-return rules
     * apply.
     */
    private static String fetchAuthTokenWithActivity(AccountManager mAccountManager, String serviceId,
                                         Account account, Activity activity) {
        String passToken;
        AccountManagerFuture<Bundle> future = null;
        Log.i("SocialTVAccount", "get Token use activity.");
        try {
            Bundle inData = new Bundle();
            inData.putInt("client_action", 1);
            future = mAccountManager
                    .getAuthToken(account, serviceId, inData, activity, null, null);

            Log.i("SocialTVAccount", "use new get service token");

            if (future == null) {
                Log.i("SocialTVAccount", "getPassToken: Null future.");
                return null;
            }
            if (future.getResult() == null) {
                Log.i("SocialTVAccount", "getPassToken: Null future result.");
                return null;
            }
            Bundle result = future.getResult();
            passToken = result.getString(AccountManager.KEY_AUTHTOKEN);
            if (TextUtils.isEmpty(passToken)) {
                Log.i("SocialTVAccount", "getPassToken: No ext token string.");
                return null;
            }
        } catch (OperationCanceledException e) {
            Log.i("SocialTVAccount", "getPassToken error: ", e);
            return null;
        } catch (AuthenticatorException e) {
            Log.i("SocialTVAccount", "getPassToken error:", e);
            return null;
        } catch (IOException e) {
            Log.i("SocialTVAccount", "getPassToken error: ", e);
            return null;
        } catch (ClassCastException e) {
            Log.i("SocialTVAccount", "getPassToken error: ", e);
            return null;
        }

        return passToken;
    }

}
