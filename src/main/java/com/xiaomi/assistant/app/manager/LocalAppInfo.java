/*
 * A plain holder of basic app fields that implements AppBriefInfo. It is filled from an app
 * overview, from explicit values, or left empty for subclasses such as the change record, which
 * set the fields themselves.
 */
package com.xiaomi.assistant.app.manager;

import com.xiaomi.assistant.app.model.AppBriefInfo;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo$AppOverview;

/*package*/ class LocalAppInfo implements AppBriefInfo {

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getSize() {
        return size;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public int getAppCode() {
        return appCode;
    }

    /**
     * A null overview gives null strings and appCode 0. size is converted with String.valueOf, so
     * a size of 2048 becomes "2048".
     */
    LocalAppInfo(AppInfo$AppOverview o) {
        iconUrl = o != null ? o.getIconUrl() : null;
        appName = o != null ? o.getAppName() : null;
        packageName = o != null ? o.getPackageName() : null;
        size = o != null ? String.valueOf(o.getSize()) : null;
        versionName = o != null ? o.getVersionName() : null;
        appCode = o != null ? o.getAppCode() : 0;
    }

    LocalAppInfo() {

    }

    String iconUrl;
    String appName;
    String packageName;
    String size;
    String versionName;
    int appCode;

    /**
     * The parameter order differs from the field order: the version name comes first and the
     * package name third.
     */
    public LocalAppInfo(String appVerName, String appName, String appPkgName,
                        String appIconUrl, String appSize, int appCode) {
        this.versionName = appVerName;
        this.appName = appName;
        this.packageName = appPkgName;
        this.iconUrl = appIconUrl;
        this.size = appSize;
        this.appCode = appCode;
    }
}
