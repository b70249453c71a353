package com.xiaomi.mitv.assistantcommon;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class NotifyErrorTask implements Runnable {
    final PlayerEventListener listener;
    /**
     * Captured when the task is posted, so every observer gets the text of this one error even if
     * more errors follow.
     */
    final String message;

    NotifyErrorTask(PlayerEventListener videoplayingmanagerplayerlistener, String s) {
        super();
        listener = videoplayingmanagerplayerlistener;
        message = s;
    }

    @Override
    public void run() {
        for (Iterator iterator = listener.manager.listeners.iterator();
             iterator.hasNext(); ) {
            WeakReference weakreference = (WeakReference) iterator.next();
            if (weakreference.get() != null)
                ((PlaybackStateCallback) weakreference.get()).onError(message);
        }
    }
}
