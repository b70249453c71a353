/*
 * An already finished AccountManagerFuture whose result is always true; logoutAccount hands it to
 * the callback after forgetting a system account.
 */
package com.evlerio.remotecontroller.phone.account;

import android.accounts.AccountManagerFuture;

import java.util.concurrent.TimeUnit;

final class SuccessFuture implements AccountManagerFuture<Boolean> {
    public Boolean succeeded() {
        return true;
    }
    public Boolean succeeded(long t, TimeUnit tu) {
        return true;
    }
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public Boolean getResult() {
        return succeeded();
    }

    /**
     * The timeout and unit are ignored since there is nothing to wait for.
     */
    @Override
    public Boolean getResult(long timeout, TimeUnit unit) {
        return succeeded(timeout, unit);
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

}
