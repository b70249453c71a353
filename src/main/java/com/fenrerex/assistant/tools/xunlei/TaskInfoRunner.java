package com.fenrerex.assistant.tools.xunlei;

import com.fenrerex.assistant.tools.xunlei.net.XunleiTaskHelper;

/**
 * Asks the service what lies behind the address the user typed.
 */
class TaskInfoRunner implements Runnable {
    final XLDownloadListActivity activity;
    final String url;

    TaskInfoRunner(XLDownloadListActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        XunleiTaskHelper.getTaskInfo(activity.context, url, new TaskInfoCallback(this));
    }
}
