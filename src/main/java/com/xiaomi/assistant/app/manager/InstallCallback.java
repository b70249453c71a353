/*
 * Handles the RPC result of one package's install request. An error forwards its code to the
 * manager's failure handling. A success forwards the result string to handleStatus and ignores the
 * byte payload. Logs use the manager's tag.
 */
package com.xiaomi.assistant.app.manager;

import android.util.Log;

import com.xiaomi.mitv.rpc.ResultCallback;

/*package*/ class InstallCallback implements ResultCallback {

    final String pkg;

    final AppInstallManager manager;

    InstallCallback(AppInstallManager manager, String pkg) {
        this.manager = manager;
        this.pkg = pkg;
    }

    @Override
    public void onError(int code, String msg) {
        Log.d("AppInstallManager", "install " + pkg + " ,failed ( " + msg + "," + code + ")");
        manager.handleInstallFailed(pkg, code);
    }

    @Override
    public void onSuccess(String result, byte[] data) {
        Log.d("AppInstallManager", "install " + pkg + "  : " + result);
        manager.handleStatus(pkg, result);
    }
}
