package com.xiaomi.mitv.phone.tvassistant.util;

/**
 * The account signed in on the TV, delivered on the main thread; account is null when the TV has
 * none. onFailed means the TV did not answer.
 */
public interface AccountCallback {
    void onAccount(String account);

    void onFailed();
}
