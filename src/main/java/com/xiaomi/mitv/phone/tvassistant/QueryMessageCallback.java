/*
 * Handles the server's reply to a chat history query: with result 1 the JSON text goes to
 * parseMessages along with the scrollToEnd choice; otherwise code 304 is shown and the shared
 * querying flag is cleared.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.util.ResultCallback;

class QueryMessageCallback implements ResultCallback {
    final FeedbackActivityV3 activity;
    final boolean scrollToEnd;

    QueryMessageCallback(FeedbackActivityV3 activity, boolean scrollToEnd) {
        super();
        this.activity = activity;
        this.scrollToEnd = scrollToEnd;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle.containsKey("result") && bundle.getInt("result") == 1) {
            String result = bundle.getString("jsonContent");
            activity.parseMessages(result, scrollToEnd);
        } else {
            Log.e(FeedbackActivityV3.TAG, "query message error");
            activity.showSubmitResult(304);
            FeedbackActivityV3.querying.set(false);
        }
    }
}
