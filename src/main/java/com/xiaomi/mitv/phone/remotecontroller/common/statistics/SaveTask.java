/*
 * Runnable posted by StatisticsManager.scheduleSave that stamps the end time and hands the upload
 * to a background AsyncTask.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.statistics;

import android.os.AsyncTask;

/** 统计信息保存Task */
final class SaveTask implements Runnable {
    /** 包含的统计管理器引用 */
    final StatisticsManager manager;

    SaveTask(StatisticsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // 当统计记录被开启时
        if (manager.enabled.get()) {
            // The end time is refreshed first so that the uploaded JSON carries the moment of this
            // save.
            manager.updateEndTime();
            // 使用独立的Task处理统计数据
            new UploadTask(manager)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
