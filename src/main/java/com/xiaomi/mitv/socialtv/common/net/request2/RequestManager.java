/*
 * Holds the context and identity that request tasks read, and starts each submission as its own
 * asynchronous task; tasks call back into getToken and getVersion while building their URL.
 */
package com.xiaomi.mitv.socialtv.common.net.request2;

import android.content.Context;
import android.os.AsyncTask;

import app.identity.Identity;

public class RequestManager {

    private Identity spec;
    Context context;

    private RequestManager(Context context, Identity spec) {
        this.context = context;
        this.spec = spec;
    }

    public static RequestManager create(Context context, Identity spec) {
        return new RequestManager(context, spec);
    }

    /**
     * Returns null when there is no identity or it has no auth token.
     */
    final String getToken() {
        return spec != null && spec.getAuthToken() != null ? spec.getAuthToken().getToken() : null;
    }

    /**
     * Gives -1 when no identity was supplied.
     */
    final int getVersion() {
        return spec != null ? spec.getPlatformId() : -1;
    }

    public void send(String userId, String content, String opaque, Callback callback) {
        SubmitTask task = new SubmitTask(this, userId, content, opaque, callback);
        // The thread-pool executor lets several sends run at once, and each result reaches its
        // callback on the main thread through onPostExecute.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
