/*
 * Runnable posted by PlayerEventListener.onPaused. It first records the paused state in the
 * manager through dispatchPauseState(true), then tells every live listener that playback is
 * paused.
 */
package com.xiaomi.mitv.assistantcommon;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class NotifyPausedTask implements Runnable {
    final PlayerEventListener listener;

    NotifyPausedTask(PlayerEventListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.manager.dispatchPauseState(true);
        for (Iterator iterator = listener.manager.listeners.iterator();
             iterator.hasNext(); ) {
            WeakReference weakreference = (WeakReference) iterator.next();
            // Cleared weak references are skipped.
            if (weakreference.get() != null) {
                ((PlaybackStateCallback) weakreference.get()).onPausedChanged(true);
            }
        }
    }
}
