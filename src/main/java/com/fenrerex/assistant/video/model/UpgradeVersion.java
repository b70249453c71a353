package com.fenrerex.assistant.video.model;

/**
 * A version offered for upgrade: name and code, its release note, and extra info (for the app,
 * the download URL of its package).
 */
public class UpgradeVersion {
    private String versionName;
    private int versionCode;
    private String releaseNote;
    private String extraInfo;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
