/*
 * Callbacks, keyed by package name, report an app operation's progress, completion or failure.
 */
package com.xiaomi.assistant.app.manager;

public interface AppOperationListener {
    void onFinished(String pkg);

    void onProgress(String pkg, int status, int progress, int total);

    void onFailed(String pkg, int errorCode, String msg);
}
