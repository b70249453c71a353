/*
 * Handler base that keeps its target only weakly; getReferent returns null once the target has
 * been collected, so subclasses must check for null.
 */
package com.xiaomi.mitv.phone.assistant.base;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    private WeakReference<T> reference;

    public WeakHandler(T object) {
        reference = new WeakReference<T>(object);
    }

    protected T getReferent() {
        return reference.get();
    }
}
