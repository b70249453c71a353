/*
 * An immutable search-result app record, built by the search parser. It holds the basic fields
 * plus the app id, download link, detail link and download count. Every getter returns its stored
 * value unchanged. detailUrl has no getter and appears only in toString.
 */
package com.xiaomi.assistant.app.model;

public class AppBriefInfoEntity implements ExtendedAppInfo{
    private String appName;
    private String packageName;
    private String iconUrl;
    private String detailUrl;
    private String downloadUrl;
    private String size;
    private String versionName;
    private String appId;
    private String downloads;
    private int appCode;

    /**
     * Arguments arrive in this order: app id, name, package, icon, detail link, download link,
     * size, version, downloads, code. AppSearchResult.parse passes them in that order, so swapping
     * two String parameters still compiles but mixes up the fields.
     */
    public AppBriefInfoEntity(String appId, String appName, String appPkgName, String appIconUrl,
                              String appDetailUrl, String appDownloadUrl,
                              String appSize, String appVerName, String appDownloads, int appCode){
        this.appName = appName;
        this.packageName = appPkgName;
        this.iconUrl = appIconUrl;
        this.detailUrl = appDetailUrl;
        this.downloadUrl = appDownloadUrl;
        this.size = appSize;
        this.versionName = appVerName;
        this.appId = appId;
        this.downloads = appDownloads;
        this.appCode = appCode;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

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
    public String getAppId() {
        return appId;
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
    public String getDownloads() {
        return downloads;
    }

    @Override
    public int getAppCode() {
        return appCode;
    }

    /**
     * The labels use response-style names such as appPkgName rather than the field names, and
     * appCode is quoted like the strings.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DBAppBriefInfo{");
        sb.append("appName='").append(appName).append('\'');
        sb.append(", appPkgName='").append(packageName).append('\'');
        sb.append(", appIconUrl='").append(iconUrl).append('\'');
        sb.append(", appDetailUrl='").append(detailUrl).append('\'');
        sb.append(", appDownloadUrl='").append(downloadUrl).append('\'');
        sb.append(", appDownloads='").append(downloads).append('\'');
        sb.append(", appSize='").append(size).append('\'');
        sb.append(", appVerName='").append(versionName).append('\'');
        sb.append(", appId='").append(appId).append('\'');
        sb.append(", appCode='").append(appCode).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
