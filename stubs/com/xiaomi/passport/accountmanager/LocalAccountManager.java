package com.xiaomi.passport.accountmanager;

import android.content.Context;

/**
 * Stand-in for the account SDK's in-app account store, used where no system "com.xiaomi"
 * authenticator is found: the host's AccountManager keeps the accounts here as well.
 */
class LocalAccountManager extends SystemAccountManager {
    LocalAccountManager(Context context) {
        super(context);
    }
}
