/*
 * Reports the progress of a wake-on-LAN attempt: start, success or failure.
 */
package com.xiaomi.mitv.assistantcommon;

public interface WolCallback {

    public abstract void onFailed();

    public abstract void onStart();

    public abstract void onSuccess();
}
