/*
 * Runs an HTTP request built from the inherited parameters and, when the server reports a
 * passportCA error, refreshes through the attached manager and sends it once more. Each attempt
 * uses a new StringRequest filled by copyTo, which also passes the manager along.
 */
package com.xiaomi.accountsdk.network;

import com.xiaomi.common.exception.RequestException;

import java.io.IOException;

/**
 * 支持刷新passportCA的HTTP请求。
 */
public class AccountRequest extends RequestParams {
    /**
     * Null unless setAccount is called; with null, a passportCA error is rethrown instead of
     * retried.
     */
    protected com.xiaomi.accountsdk.account.PassportCAManager account = null;

    public StringContent execute() throws RequestException, ServiceException, ResultException, HttpException, IOException {
        StringRequest nativeHttpRequest = new StringRequest();
        copyTo(nativeHttpRequest);
        try {
            return nativeHttpRequest.execute();
        } catch (ResultException e) {
            if (!"passportCA".equals(e.getErrorType())) {
                throw e;
            }
            // The passportCA token was rejected: refresh it and retry.
            if (this.account == null) {
                throw e;
            }
            this.account.refresh();
            StringRequest retryRequest = new StringRequest();
            copyTo(retryRequest);
            // Only one retry: a second ResultException from this call goes straight to the caller.
            return retryRequest.execute();
        }
    }

    protected void copyTo(RequestParams requestParams) {
        super.copyTo(requestParams);
        // Only AccountRequest targets can hold the manager; plain RequestParams receive just the
        // base fields.
        if (requestParams != null && (requestParams instanceof AccountRequest)) {
            ((AccountRequest) requestParams).setAccount(this.account);
        }
    }

    public void setAccount(com.xiaomi.accountsdk.account.PassportCAManager account) {
        this.account = account;
    }
}
