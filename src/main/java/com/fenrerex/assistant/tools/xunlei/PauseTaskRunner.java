package com.fenrerex.assistant.tools.xunlei;

import com.fenrerex.assistant.tools.xunlei.net.XunleiTaskHelper;

/**
 * Asks the service to pause the given tasks (comma separated task ids) on the list's TV.
 */
class PauseTaskRunner implements Runnable {
    final XLDownloadListActivity activity;
    final String tasks;

    PauseTaskRunner(XLDownloadListActivity activity, String tasks) {
        this.activity = activity;
        this.tasks = tasks;
    }

    @Override
    public void run() {
        XunleiTaskHelper.pauseTasks(activity.context, activity.pid, tasks, new PauseTaskCallback(this));
    }
}
