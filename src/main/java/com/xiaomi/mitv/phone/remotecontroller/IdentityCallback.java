/*
 * Callback taking the AuthConfig that an identity lookup settles on.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import com.xiaomi.mitv.socialtv.common.net.AuthConfig;

public abstract interface IdentityCallback {
	public abstract void onIdentityResult(AuthConfig userIdentity);
}
