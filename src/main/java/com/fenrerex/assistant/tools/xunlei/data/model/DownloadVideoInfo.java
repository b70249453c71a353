package com.fenrerex.assistant.tools.xunlei.data.model;

/**
 * One download task on the TV: its id with the service, the video's name, the address it is
 * downloaded from, its state and how far it has got (percent).
 */
public class DownloadVideoInfo {
    public static final String STATE_RUNNING = "running";
    public static final String STATE_PAUSED = "paused";
    public static final String STATE_DONE = "done";

    public String taskId;
    public String videoName;
    public String downloadUrl;
    public String state;
    public int progress;
}
