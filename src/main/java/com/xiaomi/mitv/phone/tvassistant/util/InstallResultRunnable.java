/*
 * Forwards one install result to AppInstallManager.onInstallResult on the handler thread. The
 * result is unboxed there, so a null result throws.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

class InstallResultRunnable implements Runnable {
    final AppInstallCallback callback;
    final int code;
    final Integer result;

    InstallResultRunnable(AppInstallCallback callback, int code, Integer result) {
        this.callback = callback;
        this.code = code;
        this.result = result;
    }

    @Override
    public void run() {
        callback.manager.onInstallResult(callback.appId, callback.overview, code, result);
    }
}
