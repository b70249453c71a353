/*
 * Continues an app-open request once an index result arrives: on STATUS_DEFAULT it calls openApp
 * through the UDT client manager's method invoker with an OpenAppCallback2 that wraps this
 * handler, passing packageName, autoStart and source. Any other result goes straight to the
 * callback, paired with STATUS_NONE.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.text.TextUtils;
import android.util.Log;

class AppOpenResultHandler  implements IndexListener{
    final ApkFileBaseActivity activity ;
    final String packageName ;
    final  IntegerValueCallback callback;
    final boolean autoStart ;
    final String source ;
    AppOpenResultHandler(ApkFileBaseActivity act,String packageName,IntegerValueCallback callback,
    boolean autoStart,String source){
        this.activity = act ;
        this.packageName = packageName ;
        this.callback =callback ;
        this.autoStart = autoStart ;
        this.source =source ;
    }

    @Override
    public void onIndexChanged(int result) {
        if (result == ApkFileBaseActivity.STATUS_DEFAULT) {
            // A null or empty package name skips the open and reports STATUS_UNINSTALLING with
            // STATUS_NONE instead.
            if (TextUtils.isEmpty(packageName)){
                Log.i(ApkFileBaseActivity.TAG, "packageName is null or empty");
                callback.onResult(ApkFileBaseActivity.STATUS_UNINSTALLING, ApkFileBaseActivity.STATUS_NONE);
            } else {
                activity.getUdtClientManager().getMethodInvoker().openApp(new OpenAppCallback2(this), packageName, autoStart, source);
            }
        } else {
            // On this path a null callback means the result is dropped.
            if (callback != null) {
                callback.onResult(result, ApkFileBaseActivity.STATUS_NONE);
            }
        }
    }
}
