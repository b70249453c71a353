/*
 * Holds the outcome of an account request: a login result and a result code, plus optional
 * identity, token, device and nonce fields. Every shorter constructor passes its values down a
 * chain that ends in the nine-argument constructor, and each field it does not receive is set to
 * null. The fields are final, and there are no setters.
 */
package com.xiaomi.passport.session;

import com.xiaomi.accountsdk.auth.model.AccountLoginResult;
import com.xiaomi.accountsdk.auth.model.CredentialTriple;

/**
 * account request model
 */
public final class AccountRequest {
    /**
     * Package-private, so code in this package can read the fields directly; passToken has no
     * getter and is reachable only that way.
     */
    final AccountLoginResult result;
    final int resultCode;
    final String userId;
    final String serviceId;
    final String passToken;
    final String securityToken;
    final CredentialTriple deviceInfo;
    final String nonce;
    final String ssecurity;

    public AccountRequest(AccountLoginResult result, int resultCode) {
        // Only the result and the code are given; all seven optional fields are null.
        this(result, resultCode, null, null, null, null);
    }

    public AccountRequest(AccountLoginResult result, int resultCode, String securityToken, CredentialTriple deviceInfo, String nonce, String ssecurity) {
        // For the security-token case: userId, serviceId and passToken are null.
        this(result, resultCode, null, null, null, securityToken, deviceInfo, nonce, ssecurity);
    }

    public AccountRequest(AccountLoginResult result, int resultCode, String userId, String serviceId, String passToken) {
        // For the pass-token case: securityToken, deviceInfo, nonce and ssecurity are null.
        this(result, resultCode, userId, serviceId, passToken, null, null, null);
    }

    public AccountRequest(AccountLoginResult result, int resultCode, String userId, String serviceId, String passToken, String securityToken, CredentialTriple deviceInfo, String nonce) {
        // Like the full constructor, but with ssecurity null.
        this(result, resultCode, userId, serviceId, passToken, securityToken, deviceInfo, nonce, null);
    }

    public AccountRequest(AccountLoginResult result, int resultCode, String userId, String serviceId, String passToken, String securityToken, CredentialTriple deviceInfo, String nonce, String ssecurity) {
        this.result = result;
        this.resultCode = resultCode;
        this.userId = userId;
        this.serviceId = serviceId;
        this.passToken = passToken;
        this.securityToken = securityToken;
        this.deviceInfo = deviceInfo;
        this.nonce = nonce;
        this.ssecurity = ssecurity;
    }

    public final AccountLoginResult getResult() {
        return result;
    }

    public final int getResultCode() {
        return resultCode;
    }

    public final String getUserId() { return this.userId; }

    public final String getServiceId() { return this.serviceId; }

    public final String getSecurityToken() { return this.securityToken; }

    public final CredentialTriple getDeviceInfo() { return this.deviceInfo; }

    public final String getNonce() { return this.nonce; }

    public final String getSsecurity() { return this.ssecurity; }
}
