package com.xiaomi.accounts;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for the account SDK's authenticator base (com.xiaomi.accounts, the SDK's own copy of
 * the platform's account framework, not in the tree). Its binder is the platform authenticator
 * binder: each call of the AccountManager goes, with its response wrapped, to the subclass; a call
 * the subclass has no method for is answered as unsupported.
 */
public abstract class AccountAuthenticator {
    private final Transport transport;

    public AccountAuthenticator(Context context) {
        transport = new Transport(context);
    }

    public abstract Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
            throws NetworkErrorException;

    /**
     * The token type names the service whose token is asked for.
     */
    public abstract Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType)
            throws NetworkErrorException;

    /**
     * The required feature is the service id the account is added for (the token type of the call).
     */
    public abstract Bundle addAccount(AccountAuthenticatorResponse response, String requiredFeature, Bundle options)
            throws NetworkErrorException;

    public abstract Bundle updateCredentials();

    public abstract Bundle getAccountRemovalAllowed();

    public final IBinder getIBinder() {
        return transport.getIBinder();
    }

    private final class Transport extends AbstractAccountAuthenticator {
        Transport(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(android.accounts.AccountAuthenticatorResponse response, String accountType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(android.accounts.AccountAuthenticatorResponse response, String accountType,
                String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
            return AccountAuthenticator.this.addAccount(new AccountAuthenticatorResponse(response), authTokenType, options);
        }

        @Override
        public Bundle confirmCredentials(android.accounts.AccountAuthenticatorResponse response, Account account,
                Bundle options) throws NetworkErrorException {
            return AccountAuthenticator.this.confirmCredentials(new AccountAuthenticatorResponse(response), account, options);
        }

        @Override
        public Bundle getAuthToken(android.accounts.AccountAuthenticatorResponse response, Account account,
                String authTokenType, Bundle options) throws NetworkErrorException {
            return AccountAuthenticator.this.getAuthToken(new AccountAuthenticatorResponse(response), account, authTokenType);
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(android.accounts.AccountAuthenticatorResponse response, Account account,
                String authTokenType, Bundle options) {
            return AccountAuthenticator.this.updateCredentials();
        }

        @Override
        public Bundle hasFeatures(android.accounts.AccountAuthenticatorResponse response, Account account,
                String[] features) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle getAccountRemovalAllowed(android.accounts.AccountAuthenticatorResponse response, Account account) {
            return AccountAuthenticator.this.getAccountRemovalAllowed();
        }
    }
}
