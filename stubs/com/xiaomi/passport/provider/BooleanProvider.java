package com.xiaomi.passport.provider;

/**
 * Stand-in for the account SDK's shared API client type that SessionHolder holds; the SDK's
 * provider package is not part of the app, and no member of it is called here.
 */
public interface BooleanProvider {
}
