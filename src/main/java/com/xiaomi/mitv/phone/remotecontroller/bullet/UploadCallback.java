/*
 * Handles the result of one bullet upload. Success is logged, and only error code 4 leads to
 * action: if the task allowed a retry, a new task that invalidates the cached token is started.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.net.request2.Callback;

class UploadCallback implements Callback {
    final BulletUploadTask task;
    UploadCallback(BulletUploadTask task){
        this.task = task;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        Log.i("BulletManger","upload bullet onSuccess");
    }

    @Override
    public void onError(String s, int i) {
        if (i==4) {
            if (task.retryOnError) {
                Log.i("BulletManger", "token error retry again");
                // Built without the retry flag, so a second token error stops here instead of
                // looping.
                BulletUploadTask newTask = new BulletUploadTask(task.manager, task.bulletInfo);
                newTask.setClearToken(true);

                newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else
                Log.i("BulletManger", " has retry one time,quit this");
        }

    }

}
