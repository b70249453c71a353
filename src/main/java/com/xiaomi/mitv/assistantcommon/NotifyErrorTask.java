/*
 * Runnable posted by PlayerEventListener.onError. It passes the error message to every
 * PlaybackStateCallback still held in the manager's listeners list.
 */
package com.xiaomi.mitv.assistantcommon;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class NotifyErrorTask implements Runnable {
    final PlayerEventListener listener;
    final String message;

    NotifyErrorTask(PlayerEventListener listener, String message) {
        super();
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        for (Iterator iterator = listener.manager.listeners.iterator();
             iterator.hasNext(); ) {
            WeakReference weakreference = (WeakReference) iterator.next();
            // Callbacks whose weak references have been cleared are skipped, not removed from the
            // list.
            if (weakreference.get() != null)
                ((PlaybackStateCallback) weakreference.get()).onError(message);
        }
    }
}
