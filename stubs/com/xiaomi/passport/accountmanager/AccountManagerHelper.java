package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Stand-in for the account SDK's store helper that its authenticators use (not in the tree). The
 * mode and the store are AccountManagerRouter's; the pass token, kept as the account's password,
 * is read and cleared in the host's AccountManager, where the local and the system store of this
 * build (LocalAccountManager, SystemAccountManager) both keep the accounts.
 */
final class AccountManagerHelper {
    private final Context context;
    private final AccountManagerRouter router;

    private AccountManagerHelper(Context context) {
        this.context = context.getApplicationContext();
        router = AccountManagerRouter.getInstance(context);
    }

    static AccountManagerHelper get(Context context) {
        return new AccountManagerHelper(context);
    }

    boolean isUseLocal() {
        return router.isLocalMode();
    }

    boolean isUseSystem() {
        return router.isSystemMode();
    }

    Account[] getAccountsByType(String type) {
        return router.getAccountsByType(type);
    }

    String getPassword(Account account) {
        return AccountManager.get(context).getPassword(account);
    }

    void clearPassword(Account account) {
        AccountManager.get(context).clearPassword(account);
    }

    void setAuthToken(Account account, String authTokenType, String authToken) {
        router.setAuthToken(account, authTokenType, authToken);
    }

    void setUserData(Account account, String key, String value) {
        router.setUserData(account, key, value);
    }
}
