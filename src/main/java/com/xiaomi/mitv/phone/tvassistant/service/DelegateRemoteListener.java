/*
 * Refresh and disconnect events first call delegate.forwardToUdt, passing delegate.getDeviceId()
 * on refresh and null on disconnect. Messages go straight to the listeners with the same string.
 * In each case a null remoteListeners list means no listener is called.
 */
package com.xiaomi.mitv.phone.tvassistant.service;

import com.evlerio.remotecontroller.phone.controller.SetPlayHistoryAccountThread;

import java.lang.ref.WeakReference;

/**
 * The single listener added to the Quasanix manager. It passes each event to the delegate's weakly
 * held remote listeners and skips those already collected.
 */
class DelegateRemoteListener implements SetPlayHistoryAccountThread {
    final AssistantDelegate delegate;

    DelegateRemoteListener(AssistantDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDeviceRefresh() {
        // Called before the loop, so it runs even when remoteListeners is null or empty.
        delegate.forwardToUdt(delegate.getDeviceId());
        if (delegate.remoteListeners != null) {
            for (WeakReference<SetPlayHistoryAccountThread> ref : delegate.remoteListeners) {
                SetPlayHistoryAccountThread listener = ref.get();
                // Collected references are skipped but stay in the list; nothing here removes
                // them.
                if (listener != null) {
                    listener.onDeviceRefresh();
                }
            }
        }
    }

    @Override
    public void onMessage(String arg0) {
        if (delegate.remoteListeners != null) {
            for (WeakReference<SetPlayHistoryAccountThread> ref : delegate.remoteListeners) {
                SetPlayHistoryAccountThread listener = ref.get();
                if (listener != null) {
                    listener.onMessage(arg0);
                }
            }
        }
    }

    @Override
    public void onDisconnected() {
        // Passes null where the refresh path passes the current device id.
        delegate.forwardToUdt(null);
        if (delegate.remoteListeners != null) {
            for (WeakReference<SetPlayHistoryAccountThread> ref : delegate.remoteListeners) {
                SetPlayHistoryAccountThread listener = ref.get();
                if (listener != null) {
                    listener.onDisconnected();
                }
            }
        }
    }
}
