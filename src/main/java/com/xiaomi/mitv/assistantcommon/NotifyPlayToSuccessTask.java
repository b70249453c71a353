/*
 * Runnable posted by PlayerEventListener.onPlayToSuccess. It calls onPlaySuccess on every
 * PlaybackStateCallback in the manager's list whose weak reference is still set.
 */
package com.xiaomi.mitv.assistantcommon;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class NotifyPlayToSuccessTask implements Runnable {
    final PlayerEventListener listener;

    NotifyPlayToSuccessTask(PlayerEventListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        for (Iterator iterator = listener.manager.listeners.iterator();
             iterator.hasNext(); ) {
            WeakReference weakreference = (WeakReference) iterator.next();
            if (weakreference.get() != null) {
                ((PlaybackStateCallback) weakreference.get()).onPlaySuccess();
            }
        }
    }
}
