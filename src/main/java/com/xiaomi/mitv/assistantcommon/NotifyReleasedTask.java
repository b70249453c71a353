/*
 * Runnable posted by PlayerEventListener.onReleased. It calls onReleased on every listener in the
 * manager's list that has not been garbage collected.
 */
package com.xiaomi.mitv.assistantcommon;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class NotifyReleasedTask implements Runnable {
    final PlayerEventListener listener;

    NotifyReleasedTask(PlayerEventListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        for (Iterator iterator = listener.manager.listeners.iterator();
             iterator.hasNext(); ) {
            WeakReference weakreference = (WeakReference) iterator.next();
            if (weakreference.get() != null)
                ((PlaybackStateCallback) weakreference.get()).onReleased();
        }
    }
}
