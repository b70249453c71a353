/*
 * A Parcelable description of one resource download: task id, source URL, save path, a force flag
 * and an extra string. Instances are only built from a Parcel here, and equality depends solely on
 * taskId.
 */
package com.lanmera.preloadcache;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadTask implements Parcelable {
    public static final Creator<DownloadTask> CREATOR = new Creator<DownloadTask>() {
        public DownloadTask createFromParcel(Parcel in) {
            return new DownloadTask(in);
        }

        public DownloadTask[] newArray(int size) {
            return new DownloadTask[size];
        }
    };
    private boolean forceDownload;
    private String resUrl;
    private String savePath;
    private String taskId;

    private String extra;

    public String getExtra() {
        return extra;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: taskId, resUrl, savePath, an
     * int flag, extra; changing either side alone corrupts every field after the change. The flag
     * is true only for the value 1.
     */
    protected DownloadTask(Parcel in) {
        boolean forceDownload = false;
        this.taskId = in.readString();
        this.resUrl = in.readString();
        this.savePath = in.readString();
        if (in.readInt() == 1) {
            forceDownload = true;
        }
        this.forceDownload = forceDownload;
        this.extra = in.readString();
    }

    public String getResUrl() {
        return this.resUrl;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof DownloadTask) {
            // Two tasks with the same taskId are equal regardless of URL or path; a null taskId on
            // this object throws.
            return this.taskId.equals(((DownloadTask) obj).taskId);
        }
        return false;
    }

    public boolean isForceDownload() {
        return this.forceDownload;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeString(this.resUrl);
        dest.writeString(this.savePath);
        dest.writeInt(this.forceDownload ? 1 : 0);
        dest.writeString(this.extra);
    }
}
