/*
 * Routes account operations to one of three AccountManagerApi back ends: the platform account
 * store, a local store, or a Miliao channel client. The constructor checks once whether a suitable
 * system authenticator and Miliao support are present, then starts in system mode. Each public API
 * method forwards to the delegate field, and applyMode sets that field. When a requested mode is
 * unavailable, applyMode falls back to local mode. A single shared instance is built lazily from
 * the application context. Back-end objects are created on first use and reused when the mode
 * switches back.
 */
package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.xiaomi.channel.account.MiliaoSupport;

public class AccountManagerRouter implements AccountManagerApi {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * before construction has finished.
     */
    private static volatile AccountManagerRouter instance;

    /**
     * Only the application context is kept, so this process-wide instance does not hold on to a
     * caller's Activity.
     */
    private final Context appContext;
    /**
     * Computed once in the constructor; later changes on the device are not picked up by this
     * instance.
     */
    private boolean systemAvailable;
    private boolean miliaoAvailable;

    /**
     * Target of every forwarded API call; it is assigned only in applyMode and always matches the
     * resolved mode.
     */
    private AccountManagerApi delegate;

    private AccountMode mode;
    /**
     * Created lazily and cached, so switching from system to local and back reuses the same
     * SystemAccountManager.
     */
    private SystemAccountManager systemDelegate;
    private LocalAccountManager localDelegate;
    private MiliaoAccountManager miliaoDelegate;

    private AccountManagerRouter(Context context) {
        appContext = context.getApplicationContext();

        // Both flags must be set before useSystemMode runs, because applyMode reads them to decide
        // on fallback.
        systemAvailable = hasXiaomiAuthenticator(context);
        miliaoAvailable = isMiliaoSupported(context);

        useSystemMode();
    }

    /**
     * The null check runs on every call, but only the first caller's context is used; later
     * contexts are ignored once the instance exists.
     */
    public static AccountManagerRouter getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        if (instance == null) {
            synchronized (AccountManagerRouter.class) {
                if (instance == null) {
                    instance = new AccountManagerRouter(context);
                }
            }
        }

        return instance;
    }

    /**
     * Works in two steps: first it resolves the requested mode against the availability flags,
     * then it picks or creates the matching delegate. For example, if SYSTEM is requested while
     * systemAvailable is false, mode becomes LOCAL and localDelegate is created if still null. A
     * null requestedMode makes the switch throw NullPointerException.
     */
    private void applyMode(AccountMode requestedMode) {
        // 请求的模式不可用时退回本地模式
        switch (requestedMode) {
            case SYSTEM:
                if (systemAvailable) {
                    mode = AccountMode.SYSTEM;
                } else {
                    mode = AccountMode.LOCAL;
                }
                break;
            case MILIAO:
                if (miliaoAvailable) {
                    mode = AccountMode.MILIAO;
                } else {
                    mode = AccountMode.LOCAL;
                }
                break;
            case LOCAL:
                mode = AccountMode.LOCAL;
                break;
            default: throw new IllegalArgumentException();
        }

        switch (mode) {
            case SYSTEM:
                if (systemDelegate == null) {
                    systemDelegate = new SystemAccountManager(appContext);
                }
                delegate = systemDelegate;
                break;
            case LOCAL:
                if (localDelegate == null) {
                    localDelegate = new LocalAccountManager(appContext);
                }
                delegate = localDelegate;
                break;
            case MILIAO:
                if (miliaoDelegate == null) {
                    miliaoDelegate = new MiliaoAccountManager(appContext);
                }
                delegate = miliaoDelegate;
                break;
            default: throw new IllegalArgumentException();
        }
    }

    /**
     * Scans the registered authenticators and stops at the first one of type "com.xiaomi" whose
     * package is not the excluded one; an empty array yields false.
     */
    private boolean hasXiaomiAuthenticator(Context context) {
        boolean hasAuth = false;
        AuthenticatorDescription[] authDescs = AccountManager.get(context).getAuthenticatorTypes();

        for (AuthenticatorDescription item : authDescs) {
            if (TextUtils.equals(item.type, "com.xiaomi") &&
                    !TextUtils.equals(item.packageName, "com.miui.miuilite")) {
                hasAuth = true;
                break;
            }
        }

        return hasAuth;
    }

    private boolean isMiliaoSupported(Context context) {
        // True only when the reported support level is exactly 100; any other level counts as
        // unsupported.
        return MiliaoSupport.getSupportLevel(context) == 100;
    }

    @Override
    public AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> callback, Handler handler) {
        // Each forwarder reads delegate at call time, so a mode switch between two calls can send
        // them to different stores.
        return delegate.removeAccount(account, callback, handler);
    }

    @Override
    public AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        return delegate.getAuthToken(account, authTokenType, options, activity, callback, handler);
    }

    @Override
    public AccountManagerFuture<Bundle> getAuthTokenSilently(Account account, String authTokenType, Bundle options, boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
        return delegate.getAuthTokenSilently(account, authTokenType, options, notifyAuthFailure, callback, handler);
    }

    @Override
    public AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures, Bundle addAccountOptions, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        return delegate.addAccount(accountType, authTokenType, requiredFeatures, addAccountOptions, activity, callback, handler);
    }

    @Override
    public String getUserData(Account account) {
        return delegate.getUserData(account);
    }

    @Override
    public void setPassword(Account account, String password) {
        delegate.setPassword(account, password);
    }

    @Override
    public void setUserData(Account account, String key, String value) {
        delegate.setUserData(account, key, value);
    }

    @Override
    public void invalidateAuthToken(String accountType, String authToken) {
        delegate.invalidateAuthToken(accountType, authToken);
    }

    /**
     * Reports the resolved mode, so this is false after useSystemMode when no suitable system
     * authenticator was found.
     */
    public boolean isSystemMode() {
        return mode == AccountMode.SYSTEM;
    }

    @Override
    public boolean hasFeatures(Account account, String feature, Bundle options) {
        return delegate.hasFeatures(account, feature, options);
    }

    @Override
    public Account[] getAccountsByType(String type) {
        return delegate.getAccountsByType(type);
    }

    @Override
    public void removeAccountExplicitly(Account account){
        delegate.removeAccountExplicitly(account);
    }

    @Override
    public void setAuthToken(Account account, String authTokenType, String authToken) {
        delegate.setAuthToken(account, authTokenType, authToken);
    }

    public boolean isLocalMode() {
        return mode == AccountMode.LOCAL;
    }

    /**
     * Falls back to local mode when no suitable system authenticator exists; the constructor calls
     * this to set the starting mode.
     */
    public void useSystemMode() {
        applyMode(AccountMode.SYSTEM);
    }

    public void useLocalMode() {
        applyMode(AccountMode.LOCAL);
    }

    /**
     * Takes the first "com.xiaomi" account from the current delegate's store, or returns null when
     * that store has none.
     */
    public Account getXiaomiAccount() {
        Account account = null;
        Account[] xiaomiAccounts = delegate.getAccountsByType("com.xiaomi");
        if (xiaomiAccounts.length > 0) {
            account = xiaomiAccounts[0];
        }

        return account;
    }
}
