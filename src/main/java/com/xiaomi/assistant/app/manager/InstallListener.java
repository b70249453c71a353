/*
 * Receives success, failure and progress events for one package's installation.
 */
package com.xiaomi.assistant.app.manager;

public interface InstallListener {
    void onInstallSuccess(String pkgName);

    void onInstallFailed(String pkgName, int errorCode, String msg);

    void onInstallProgress(String pkgName, int state, int pos, int total);
}
