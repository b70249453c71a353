/*
 * Listens for broadcasts for the main activity: a new-feedback action posts the badge update to
 * the activity handler, connectivity changes are dropped silently and any other action is logged
 * as unsupported.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.util.FeedbackManager;

/**
 * Updates the "mine" badge when new feedback arrives; connectivity changes are ignored.
 */
class ActionBroadcastReceiver extends BroadcastReceiver {
    final MainActivityV2 activity;

    ActionBroadcastReceiver(MainActivityV2 main) {
        activity = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        Log.i("MainActivityV2", (new StringBuilder()).append("Received broadcast: ").append(s).toString());
        if (!s.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            if (s.equals(FeedbackManager.NEW_FEEDBACK_ACTION)) {
                // The update runs later as a separate message on the handler's thread rather than
                // inside this receiver call.
                activity.handler.post(new ActionPostRunnable(this));
                return;
            }
            Log.i("MainActivityV2", (new StringBuilder()).append("Not supported action: ").append(s).toString());
        }
    }
}
