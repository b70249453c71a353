/*
 * Runnable that clears the owner's session id, or reschedules instead when a post is under way.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

class SessionClearTask implements Runnable {
    final ApkPostManagerV1 owner;

        SessionClearTask(ApkPostManagerV1 owner) {
        this.owner = owner;
        }

    @Override // java.lang.Runnable
    public void run() {
        Log.d(ApkPostManagerV1.TAG, "try to clear sessionId");
        // While the posting flag is set, it reposts the owner's clearSessionTask on the handler
        // after 300000 ms, five minutes, so the session is not cleared mid-post.
        if (this.owner.posting) {
            Log.d(ApkPostManagerV1.TAG, "is posting, delay 5 min");
            this.owner.handler.postDelayed(this.owner.clearSessionTask, 300000);
            return;
        }
        Log.d(ApkPostManagerV1.TAG, "clear sessionId");
        this.owner.sessionId = null;
        }
    }
