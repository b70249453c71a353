/*
 * A started service that receives download tasks through intents and enqueues them on one
 * DownloadTaskQueue. onStartCommand first promotes the service to the foreground when a
 * notification is available, then reads extra_action and hands either a list or a single task to
 * the queue; onDestroy removes the foreground notification.
 */
package com.lanmera.preloadcache;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.util.ArrayList;

import app.util2.NetworkUtils;

import app.download.DownloadBroadcastHub;

import app.download.DownloadTaskQueue;

import com.evlerio.quasanix.common.Logger;

public class DownloadGameResService extends Service {
    /**
     * Built with the service itself when the instance is constructed; every accepted task goes to
     * this one queue.
     */
    private DownloadTaskQueue downloader = new DownloadTaskQueue(this);

    private void downloadTasks(ArrayList<DownloadTask> taskList) {
        // Without network the whole batch is dropped, not deferred; the single-task path has no
        // such check.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        if (taskList == null) {
            return;
        }
        for (int i = 0; i < taskList.size(); i++) {
            downloadTask(taskList.get(i));
        }
    }

    /**
     * Synchronized on the service so concurrent enqueue calls are serialized; null tasks are
     * ignored.
     */
    private synchronized void downloadTask(DownloadTask task) {
        if (task != null) {
            this.downloader.enqueue(task);
        }
    }

    private String getAction(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("extra_action");
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        Logger.debug("DownloadService", "启动下载服务");
    }

    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Foreground start happens only on API 26 and up, and only when the hub already holds a
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.debug("DownloadService", "发送notification " + DownloadBroadcastHub.getInstance().getNotification());
            if (DownloadBroadcastHub.getInstance().getNotification() != null) {
                startForeground(1230987, DownloadBroadcastHub.getInstance().getNotification());
            }
        }
        if (intent != null) {
            String action = getAction(intent);
            if ("action_download_mul_res".equals(action)) {
                downloadTasks(intent.getParcelableArrayListExtra("extra_tasks"));
            } else if ("action_download_one_res".equals(action)) {
                downloadTask((DownloadTask) intent.getParcelableExtra("extra_task"));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
