/*
 * Runnable posted by PlayerEventListener.onStarted. It records the unpaused state through
 * dispatchPauseState(false), then tells every live listener that pausing has ended.
 */
package com.xiaomi.mitv.assistantcommon;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class NotifyStartedTask implements Runnable {
    final PlayerEventListener listener;

    NotifyStartedTask(PlayerEventListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.manager.dispatchPauseState(false);
        for (Iterator iterator = listener.manager.listeners.iterator();
             iterator.hasNext(); ) {
            WeakReference weakreference = (WeakReference) iterator.next();
            // Cleared weak references are skipped.
            if (weakreference.get() != null) {
                ((PlaybackStateCallback) weakreference.get()).onPausedChanged(false);
            }
        }
    }
}
