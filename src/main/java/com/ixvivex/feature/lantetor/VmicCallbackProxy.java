/*
 * Forwards each of the three VmicCallback events to the callback set through setRealCallback,
 * posting every call to the main thread with ThreadPools.postToMain. Events that arrive while no
 * callback is set are dropped, and the package and class names are passed through unchanged.
 */
package com.ixvivex.feature.lantetor;

import app.util2.ThreadPools;

public enum VmicCallbackProxy implements VmicCallback {
    INSTANCE;
    private VmicCallback realCallback;

    @Override
    public void onChangbaInstalled(String packageName, String className) {
        if (realCallback != null) {
            ThreadPools.postToMain(() -> realCallback.onChangbaInstalled(packageName, className));
        }
    }

    @Override
    public void onChangbaNotInstalled() {
        if (realCallback != null) {
            ThreadPools.postToMain(() -> realCallback.onChangbaNotInstalled());
        }
    }

    @Override
    public void onGetChangbaInfo(String packageName, String className) {
        if (realCallback != null) {
            ThreadPools.postToMain(() -> realCallback.onGetChangbaInfo(packageName, className));
        }
    }

    public void setRealCallback(VmicCallback realCallback) {
        this.realCallback = realCallback;
    }
}
