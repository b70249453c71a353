package com.xiaomi.mitv.socialtv.common.net.request2;

import android.content.Context;
import android.os.AsyncTask;

import com.xiaomi.mitv.socialtv.common.net.AuthConfig;

public class RequestManager {

    private AuthConfig spec;
    Context context;

    private RequestManager(Context context, AuthConfig spec) {
        this.context = context;
        this.spec = spec;
    }

    public static RequestManager create(Context context, AuthConfig spec) {
        return new RequestManager(context, spec);
    }

    final String getToken() {
        return spec != null ? spec.getToken() : null;
    }

    final int getVersion() {
        return spec != null ? spec.getVersion() : -1;
    }

    public void send(String userId, String content, String opaque, Callback callback) {
        SubmitTask task = new SubmitTask(this, userId, content, opaque, callback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
