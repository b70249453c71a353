/*
 * Single-method callback that TvAuthManager's authorize helpers call to report the authorized
 * outcome.
 */
package com.xiaomi.mitv.phone.tvassistant.social.auth;

public interface AuthCallback {
    void onAuthorized();
}
