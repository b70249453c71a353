/*
 * Holds the name and tokens of the current login session. Everything except expireTime is fixed by
 * the constructor, and expireTime can be changed through its setter. The constructor sets
 * attemptCount to 0.
 */
package com.xiaomi.passport.session;

/**
 * Login credentials of the current session.
 */
public final class Credentials {
    /**
     * Stays 0 until setExpireTime is called. The class does no time checks itself, so the meaning
     * of the value is up to the callers.
     */
    private long expireTime;
    private String name;
    private String serviceToken;
    private String securityToken;
    private String passToken;
    private int attemptCount;

    public Credentials(String name, String serviceToken, String securityToken, String passToken) {
        this.name = name;
        this.serviceToken = serviceToken;
        this.securityToken = securityToken;
        this.passToken = passToken;
        this.attemptCount = 0;
    }

    public final String getName() {
        return name;
    }

    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public final String getServiceToken() {
        return serviceToken;
    }

    public final String getPassToken() {
        return passToken;
    }

    public final String getSecurityToken() {
        return securityToken;
    }

    public final long getExpireTime() {
        return expireTime;
    }
}
