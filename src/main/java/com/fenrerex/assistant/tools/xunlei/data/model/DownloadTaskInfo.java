package com.fenrerex.assistant.tools.xunlei.data.model;

/**
 * What the service finds behind an address the user typed: the name of the file and its size in
 * bytes (-1 when unknown).
 */
public class DownloadTaskInfo {
    public String url;
    public String name;
    public long size;
}
