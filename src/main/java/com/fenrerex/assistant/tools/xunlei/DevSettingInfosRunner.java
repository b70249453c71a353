package com.fenrerex.assistant.tools.xunlei;

import com.fenrerex.assistant.tools.xunlei.net.XunleiTaskHelper;

/**
 * Asks the service for the download settings of the list's TV.
 */
class DevSettingInfosRunner implements Runnable {
    final XLDownloadListActivity activity;

    DevSettingInfosRunner(XLDownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        XunleiTaskHelper.getDevSettingInfo(activity.context, activity.pid, new DevSettingInfosCallback(this));
    }
}
