/*
 * Callbacks for one install's progress, failure code and completion, keyed by package name.
 */
package com.xiaomi.assistant.app.manager;

public interface AppInstallListener {

    void onInstallProgress(String pkg, int status, int progress, int total);

    void onInstallFailed(String pkgName, int code);

    void onInstallFinished(String pkg);
}
