/*
 * Adapts an ExtendedAppInfo for display by passing every field read through to it and adding a
 * mutable AppStatus. The wrapped info is never replaced, so a null info makes each delegating
 * getter throw NullPointerException.
 */
package com.xiaomi.assistant.app.model;

public class AppInfoWrapper implements AppBriefInfoView {
    private ExtendedAppInfo info;
    /**
     * Stays INSTALL until setStatus changes it.
     */
    private AppStatus status = AppStatus.INSTALL;

    public AppInfoWrapper(ExtendedAppInfo info) {
        this.info = info;
    }

    /**
     * Not part of AppBriefInfoView, so it is reachable only through the wrapper type.
     */
    public String getAppId() {
        return info.getAppId();
    }

    public void setStatus(AppStatus status) {
        this.status = status;
    }

    @Override
    public String getVersionName() {
        return info.getVersionName();
    }

    @Override
    public String getAppName() {
        return info.getAppName();
    }

    @Override
    public String getIconUrl() {
        return info.getIconUrl();
    }

    public String getDownloads() {
        return info.getDownloads();
    }

    @Override
    public String getSize() {
        return info.getSize();
    }

    @Override
    public String getPackageName() {
        return info.getPackageName();
    }

    public String getDownloadUrl() {
        return info.getDownloadUrl();
    }

    @Override
    public int getAppCode() {
        return info.getAppCode();
    }

    public AppStatus getStatus() {
        return status;
    }
}
