/*
 * Runs on the handler 300 ms after the last save. If uploading is enabled, it stamps the end time
 * and starts UploadStatisticsTask on AsyncTask's thread pool, so the record is built off the
 * handler's thread.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.statistics;

import android.os.AsyncTask;

class DelayedSaveTask implements Runnable {
    final CommonStatisticsManager statistics;

    DelayedSaveTask(CommonStatisticsManager statistics) {
        this.statistics = statistics;
    }

    @Override
    public void run() {
        if (statistics.uploadEnabled.get()) {
            statistics.markEndTime();
            new UploadStatisticsTask(statistics).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
