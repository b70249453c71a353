/*
 * Turns a search-result entry into a list item. Every info getter is forwarded to the wrapped
 * AppBriefInfo, and the wrapper adds one install status of its own that can change. The entry is
 * held by reference, so the wrapper returns whatever the entry returns. A null entry makes every
 * forwarded getter throw NullPointerException.
 */
package com.xiaomi.assistant.app.data;

public class AppItemWrapper implements IAppAdapterItem {
    private AppBriefInfo info;
    /**
     * The only state the wrapper owns; callers move it between the STATUS values through
     * setStatus.
     */
    private IAppAdapterItem.STATUS status;
    public AppItemWrapper(AppBriefInfo info) {
        this.info = info;
        // Every new wrapper starts at INSTALL until a caller sets another status.
        status = STATUS.INSTALL;
    }

    public String getAppId() {
        return info.getAppId();
    }

    @Override
    public String getAppVersion() {
        return info.getAppVersion();
    }

    @Override
    public String getAppName() {
        return info.getAppName();
    }

    @Override
    public String getAppIcon() {
        return info.getAppIcon();
    }

    public String getDownloads() {
        return info.getDownloads();
    }

    @Override
    public String getAppSize() {
        return info.getAppSize();
    }

    @Override
    public String getAppPkgName() {
        return info.getAppPkgName();
    }

    public String getDownloadUrl() {
        return info.getDownloadUrl();
    }

    @Override
    public long getAppVerCode() {
        return info.getAppVerCode();
    }

    public STATUS getStatus(){
        return status;
    }

    public int getSourceType(){
        return info.getSourceType();
    }

    public String getSourceName(){
        return info.getSourceName();
    }

    public void setStatus(STATUS status){
        this.status = status;
    }
}
