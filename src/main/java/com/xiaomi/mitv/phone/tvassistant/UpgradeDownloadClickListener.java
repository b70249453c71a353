/*
 * Holds one upgrade choice for a button: the target type, package name and APK path. On click it
 * hands itself to a background DownloadPackageTask, closes the detail screen and shows a toast
 * picked by type.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

class UpgradeDownloadClickListener implements View.OnClickListener {
    final UpgradeDetailActivity activity;
    final int type;
    final String packageName;
    final String apkPath;

    UpgradeDownloadClickListener(UpgradeDetailActivity upgradeDetailActivity, int type, String packageName, String apkPath) {
        activity = upgradeDetailActivity;
        this.type = type;
        this.packageName = packageName;
        this.apkPath = apkPath;
    }

    public void onClick(View v) {
        new DownloadPackageTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        // The task reads only this listener's fields, the activity's TAG and its application
        // context, so the screen can finish while the task is still running.
        activity.finish();
        // Types 1 and 0 get their own messages; every other type, including 2, gets the third one.
        if (this.type == 1)
            Toast.makeText(activity, "电视正在下载", Toast.LENGTH_SHORT).show();
        else if (this.type == 0)
            Toast.makeText(activity, "盒子正在下载", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(activity, "手机正在下载", Toast.LENGTH_SHORT).show();
    }
}
