/*
 * Base for statistics managers that keeps the Context from construction and offers upload, onEvent
 * and onReady hooks for subclasses.
 */
package com.xiaomi.mitv.phone.tvassistant.statistic;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class BaseStatisticManager {
    private boolean initialized = false;
    private Context context;

    /**
     * Both methods default to no-ops, so a caller can pass an empty anonymous class.
     */
    public static interface UploadCallback {
        default void onSuccess() {
        }

        default void onFailure() {
        }
    }

    public void onReady() {

    }

    public BaseStatisticManager(Context context, boolean forceInit) {
        this.context = context;
    }

    public void onEvent(Context context, String event) {
    }

    public void upload(UploadCallback callback, List<NameValuePair> params) {
    }
}
