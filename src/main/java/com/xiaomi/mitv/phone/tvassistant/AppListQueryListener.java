/*
 * Passes a successful local app query on to an upload task; any other result code is only logged.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfos;

/**
 * Uploads the queried local apps when the query succeeded.
 */
class AppListQueryListener implements LocalAppResultCallback {
    final ApkFileBaseActivity activity;

    AppListQueryListener(ApkFileBaseActivity apkactivity) {
        activity = apkactivity;
    }

    @Override
    public void onResult(int i, UDTPackageInfos udtpackageinfos) {
        Log.i(ApkFileBaseActivity.TAG, (new StringBuilder()).append("updateLocalApp onResult code:").append(i).toString());
        // Only STATUS_IDLE counts as success; the upload uses the shared thread pool instead of
        // the default serial AsyncTask executor.
        if (i == ApkFileBaseActivity.STATUS_IDLE)
            (new GroupUploadTask(activity, udtpackageinfos)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
