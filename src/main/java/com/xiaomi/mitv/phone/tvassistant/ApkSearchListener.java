/*
 * On each non-null search keyword, starts a new ApkLoadTask on the shared thread pool; the keyword
 * text itself is never passed to the task.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;

import com.xiaomi.mitv.phone.remotecontroller.StringCallback;

class ApkSearchListener implements StringCallback {
    final ApkFilesListBaseActivity activity;

    ApkSearchListener(ApkFilesListBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onString(String keyword) {
        if (keyword != null) {
            new ApkLoadTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new Void[0]);
        }
    }
}
