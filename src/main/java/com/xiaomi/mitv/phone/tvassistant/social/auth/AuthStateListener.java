/*
 * Four outcomes onto which TvAuthManager.authorize maps the auth library's five callback events.
 */
package com.xiaomi.mitv.phone.tvassistant.social.auth;

public interface AuthStateListener {

    public void onSuccess();

    public void onFailure();

    public void onCancel();

    public void onTimeout();
}
