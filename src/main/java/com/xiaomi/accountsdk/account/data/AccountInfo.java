package com.xiaomi.accountsdk.account.data;

/**
 * What a successful sign-in returns: the user id, its encrypted form, the service token with its
 * security key, and the pass token with its security key.
 */
public class AccountInfo {
    private final String userId;
    private final String encryptedUserId;
    private final String serviceToken;
    private final String serviceSecurity;
    private final String passToken;
    private final String passSecurity;

    public AccountInfo(String userId, String encryptedUserId, String serviceToken, String serviceSecurity,
                       String passToken, String passSecurity) {
        this.userId = userId;
        this.encryptedUserId = encryptedUserId;
        this.serviceToken = serviceToken;
        this.serviceSecurity = serviceSecurity;
        this.passToken = passToken;
        this.passSecurity = passSecurity;
    }

    public String getUserId() {
        return userId;
    }

    public String getEncryptedUserId() {
        return encryptedUserId;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public String getServiceSecurity() {
        return serviceSecurity;
    }

    public String getPassToken() {
        return passToken;
    }

    public String getPassSecurity() {
        return passSecurity;
    }
}
