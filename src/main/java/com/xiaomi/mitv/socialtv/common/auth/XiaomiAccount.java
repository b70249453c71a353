/*
 * Wraps Android's AccountManager for accounts of type "com.xiaomi". It checks that an
 * authenticator for that type is installed, finds the first account of the type, starts an
 * add-account flow when none exists, and fetches auth tokens. The token lookups block on
 * AccountManagerFuture.getResult, so they must not run on the main thread. Failures there are
 * logged and returned as null, and the Credentials variants parse only a non-null token string.
 * login reports through a LoginListener, at once when it can, or later through
 * ForwardingLoginCallback when an account has to be added first.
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
import android.util.Log;

import java.io.IOException;

/**
 * A self developed api to get and manage account in xiaomi phone.
 */
public class XiaomiAccount {

    private static final String TAG = "SocialTVAccount";

    /**
     * The account and authenticator type that every lookup in this class filters on.
     */
    private static final String XIAOMI_ACCOUNT_TYPE = "com.xiaomi";

    /**
     * Boxed 1 put under "client_action" in the options bundle of every token request.
     */
    private static final Integer ONE = 1;

    /**
     * The context.
     */
    private Context context;

    /**
     * Obtained once in the constructor and used by login, isValidAccount, getAccount and
     * invalidateToken. The getServiceToken methods fetch their own AccountManager from the context
     * on each call.
     */
    private AccountManager accountManager;

    /**
     * Construct an instance of the specified context.
     *
     * @param context the specified context
     * @see #newInstance(android.content.Context)
     */
    public XiaomiAccount(final Context context) {
        this.context = context;
        accountManager = AccountManager.get(this.context);
    }

    /**
     * Construct an instance of the specified context.
     *
     * @param context the specified context
     * @return instance of manager
     */
    public static XiaomiAccount newInstance(final Context context) {
        // Same as the constructor; nothing is cached, so each call returns a new wrapper.
        return new XiaomiAccount(context);
    }

    /**
     * Requests a token of type serviceToken with notifyAuthFailure set and no activity. If the
     * user must act, the account manager posts a notification instead of showing a screen, and the
     * result then carries no "authtoken". Returns that string, or null when the future or bundle
     * is null, the string is empty, or one of the four caught exceptions occurs.
     */
    private String fetchAuthToken(final AccountManager manager,
                                  final String serviceToken,
                                  final Account account) {
        // Holds the token read from the result. It stays null if an exception is thrown before it
        // is assigned.
        String errorCode = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("client_action", ONE.intValue());
            AccountManagerFuture<Bundle> authTokenFuture = manager.getAuthToken(account, serviceToken,
                    bundle,
                    true, null, null);
            Log.d(TAG, "use new get service token");

            if (authTokenFuture == null) {
                Log.d(TAG, "getPassToken: Null future.");
                return null;
            }

            final Bundle futureResult = authTokenFuture.getResult();
            if (futureResult == null) {
                Log.d(TAG, "getPassToken: Null future result.");
                return null;
            }

            errorCode = futureResult.getString("authtoken");
            // An empty token string is treated the same as a missing one.
            if (errorCode == null || errorCode.isEmpty()) {
                Log.d(TAG, "getPassToken: No ext token string.");
                errorCode = null;
            }
        } catch (OperationCanceledException e) {
            Log.d(TAG, "getPassToken error: " , e);
        } catch (AuthenticatorException e) {
            Log.d(TAG, "getPassToken error:", e);
        } catch (IOException e) {
            Log.d(TAG, "getPassToken error: " , e);
        } catch (ClassCastException e) {
            Log.d(TAG, "getPassToken error: " , e);
        }
        return errorCode;
    }


    /**
     * 通过activity获取Token
     * @param manager
     * @param token
     * @param account
     * @param mainActivity
     * @return
     */
    private String fetchAuthTokenWithActivity(final AccountManager manager,
                                  final String token,
                                  final Account account, Activity mainActivity) {
        // Works like fetchAuthToken, except the activity is passed to getAuthToken. Any screen the
        // user must go through is then started from that activity rather than only notified.
        String errorCode = null;
        Log.d(TAG, "get Token use activity.");
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("client_action", ONE.intValue());
            //获取AuthToken
            AccountManagerFuture<Bundle> authTokenFuture = manager.getAuthToken(account, token,
                    bundle, mainActivity,/*callback*/null,/*handler*/null);
            Log.d(TAG, "use new get service token");

            if (authTokenFuture == null) {
                Log.d(TAG, "getPassToken: Null future.");
                return null;
            }

            final Bundle futureResult = authTokenFuture.getResult();
            if (futureResult == null) {
                Log.d(TAG, "getPassToken: Null future result.");
                return null;
            }

            errorCode = futureResult.getString("authtoken");
            if (errorCode == null || errorCode.isEmpty()) {
                Log.d(TAG, "getPassToken: No ext token string.");
                errorCode = null;
            }
        } catch (OperationCanceledException e) {
            Log.d(TAG, "getPassToken error: " , e);
        } catch (AuthenticatorException e) {
            Log.d(TAG, "getPassToken error:", e);
        } catch (IOException e) {
            Log.d(TAG, "getPassToken error: " , e);
        } catch (ClassCastException e) {
            Log.d(TAG, "getPassToken error: " , e);
        }
        return errorCode;
    }


    /***
     *  通过activity获取ServiceToken
     * @param serviceToken
     * @param mainActivity
     * @return
     */
    public String getServiceTokenWithActivity(final String serviceToken, Activity mainActivity) {
        String debugCode = null;
        Log.d(TAG, "getServiceToken called");
        // Only the first "com.xiaomi" account is used, and the result is null when no such account
        // exists. Unlike getAccount, this does not check isValidAccount first.
        final AccountManager manager = AccountManager.get(context);
        if (manager != null) {
            final Account[] accounts = manager.getAccountsByType(XIAOMI_ACCOUNT_TYPE);
            if (accounts.length > 0) {//如果是手机上的账户
                debugCode = fetchAuthTokenWithActivity(manager, serviceToken, accounts[0], mainActivity);
            } else {
                Log.d(TAG, "no account");
            }
        }
        return debugCode;
    }

    /**
     * 登陆
     * @param activity Activity
     * @param listener LoginListener
     */
    public void login(Activity activity, LoginListener listener) {
        Log.d(TAG, "login called ");
        // Three outcomes. No authenticator for the type gives error 106 at once. An authenticator
        // with no account starts addAccount, and the result arrives later through the callback. An
        // existing account is reported at once.
        if (!isValidAccount()) {
            listener.onError(106, "Account not support.");
        } else if (getAccount() == null) {
            ForwardingLoginCallback loginCallback = new ForwardingLoginCallback(this, listener);
            // The features and options are null. The null handler means the callback is run on the
            // main thread.
            accountManager.addAccount(XIAOMI_ACCOUNT_TYPE, null, null, null, activity, loginCallback,
                    null);
        } else {
            // getAccount runs a second time here, scanning the authenticators and accounts again,
            // and its fresh result is what gets reported.
            listener.onSuccess(getAccount());
        }
    }

    /**
     * Invalidate the token.
     *
     * @param token the token that need to invalidate
     */
    public void invalidateToken(final String token) {
        // Clears the token from the account manager's cache for this type, so a later fetch asks
        // the authenticator again.
        accountManager.invalidateAuthToken(XIAOMI_ACCOUNT_TYPE, token);
    }

    /**
     * 判断是否有该账户
     *
     * @return true if has this account, else false
     */
    public boolean isValidAccount() {
        boolean valid = false;
        // Scans every installed authenticator on each call. getAccount and login both call this,
        // so the check is never cached.
        AuthenticatorDescription[] descs = accountManager.getAuthenticatorTypes();
        for (final AuthenticatorDescription desc : descs) {
            if (desc.type.equals(XIAOMI_ACCOUNT_TYPE)) {
                valid = true;
                break;
            }
        }
        Log.d(TAG, "isValidAccount called ,valid : " + valid);
        return valid;
    }

    /**
     * 获取账户
     * @return account
     */
    public Account getAccount() {
        Log.d(TAG, "getAccount called");
        Account account = null;
        if (isValidAccount()) {
            // When several accounts exist, the first one in the returned array is chosen.
            final Account[] accounts = accountManager.getAccountsByType(XIAOMI_ACCOUNT_TYPE);
            if (accounts.length > 0) {
                Log.d(TAG, "account : " + accounts[0]);
                account = accounts[0];
            } else {
                Log.d(TAG, "no account");
            }
        }

        return account;
    }

    /**
     * 通过activity获取Credentials
     * @param serviceToken serviceToken
     * @param activity     activity
     * @return Credentials
     */
    public Credentials getServiceTokenObjectWithActivity(final String serviceToken, Activity activity) {
        String token = getServiceTokenWithActivity(serviceToken, activity);
        // A null token stands for any failure in the fetch; only a non-null string reaches
        // Credentials.parse.
        return (token == null ? null : Credentials.parse(token));
    }

    /**
     * Returns the service token when user has logged in successfully, otherwise
     * null.
     *
     * @return the service token
     */
    public String getServiceToken(final String serviceToken) {
        String debugCode = null;
        Log.d(TAG, "getServiceToken called");
        final AccountManager manager = AccountManager.get(context);
        if (manager != null) {
            final Account[] accounts = manager.getAccountsByType(XIAOMI_ACCOUNT_TYPE);
            if (accounts.length > 0) {
                debugCode = fetchAuthToken(manager, serviceToken, accounts[0]);
            } else {
                Log.d(TAG, "no account");
            }
        }
        return debugCode;
    }

    /**
     * Returns the service token object when user has logged in successfully,
     * otherwise null.
     *
     * @return the service token object
     */
    public Credentials getServiceTokenObject(final String serviceToken) {
        // Blocks like getServiceToken, and a null token is returned as null without parsing.
        final String token = getServiceToken(serviceToken);
        if (token == null) {
            return null;
        } else {
            Credentials credentials = Credentials.parse(token);
            Log.d(TAG, "ServiceToken obtained");
            return credentials;
        }
    }

    /**
     * 获取账户名字
     * @return account name
     * @see android.accounts.Account#name
     */
    public String getAccountName() {
        Log.d(TAG, "getName called");
        // Null when there is no authenticator for the type or no account, since getAccount returns
        // null in both cases.
        Account account = getAccount();
        if (account == null) {
            return null;
        } else {
            return account.name;
        }
    }

}
