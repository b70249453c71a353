package com.fenrerex.assistant.tools.xunlei.data.model;

/**
 * The download settings of a TV: where it saves downloads and how many run at once.
 */
public class DevSettingInfo {
    public String downloadPath;
    public int maxRunningTasks;

    @Override
    public String toString() {
        return "path:" + downloadPath + ",maxRunning:" + maxRunningTasks;
    }
}
