/*
 * RPC callback for loading local apps. A success hands the raw result string to onAppsLoaded. An
 * error is logged and reported through onAppsLoadFailed without its code.
 */
package com.xiaomi.assistant.app.manager;

import android.util.Log;

import com.xiaomi.mitv.rpc.ResultCallback;

/*package*/ class LocalAppCallback implements ResultCallback{

    final AppLocalManager manager;

    LocalAppCallback(AppLocalManager manager){
        this.manager = manager;
    }

    @Override
    public void onError(int code, String msg) {
        Log.d("AppLocalManager", "get app failed,code:" + code + ",msg:" + msg);

        manager.onAppsLoadFailed();
    }

    @Override
    public void onSuccess(String result, byte[] data) {
        manager.onAppsLoaded(result);
    }
}
