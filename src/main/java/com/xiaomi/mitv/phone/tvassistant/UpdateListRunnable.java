/*
 * Refreshes the chat list after messages load: when loadedCount is positive it copies every entry
 * of historyMessages into messages and notifies the adapter, then scrolls to the last row or the
 * first.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

class UpdateListRunnable implements Runnable {
    final FeedbackActivityV3 activity;
    final boolean scrollToEnd;

    UpdateListRunnable(FeedbackActivityV3 activity, boolean scrollToEnd) {
        super();
        this.activity = activity;
        this.scrollToEnd = scrollToEnd;
    }

    @Override
    public void run() {
        if (this.activity.loadedCount > 0) {
            Iterator iterator;
            Log.i(FeedbackActivityV3.TAG, "has new message");
            activity.messages.clear();
            iterator = this.activity.historyMessages.iterator();
            while (iterator.hasNext()) {
                HashMap map = (HashMap) iterator.next();
                activity.messages.add(map);
            }
            this.activity.chatAdapter.notifyDataSetChanged();
        }
        if (scrollToEnd) {
            // With 12 messages the selection is index 11; the scroll runs even when nothing new
            // was loaded.
            activity.chatList.setSelection(activity.messages.size() - 1);
        } else {
            activity.chatList.setSelection(0);
        }
    }
}
