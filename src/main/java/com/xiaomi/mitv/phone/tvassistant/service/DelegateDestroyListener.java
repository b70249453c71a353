/*
 * Callback interface whose only method, onDelegateDestroyed(), takes no arguments and returns
 * nothing.
 */
package com.xiaomi.mitv.phone.tvassistant.service;

public interface DelegateDestroyListener {
    void onDelegateDestroyed();
}
