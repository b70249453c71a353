/*
 * Holds one entry that DbSearchResult.parse2 builds from a search response. The constructor stores
 * ten values, and the getters return them unchanged. Source type and source name are fixed for the
 * whole class. Nothing is validated, so JSON fields missing in the response arrive here as empty
 * strings or zero.
 */
package com.xiaomi.assistant.app.data;

public class DbAppBriefInfo implements AppBriefInfo {
    private String name;
    private String pkgName;
    private String iconUrl;
    /**
     * Kept only for toString; no getter returns it.
     */
    private String detailUrl;
    private String downloadUrl;
    private String downloads;
    private String size;
    private String versionName;
    private String id;
    /**
     * Stored as long, though parse2 passes an int read with optInt.
     */
    private long versionCode;

    /**
     * The argument order differs from the field order: id comes first, and downloads sits between
     * versionName and versionCode, so positional callers must follow this signature.
     */
    public DbAppBriefInfo(String id, String name, String pkgName, String iconUrl, String detailUrl,
                              String downloadUrl, String size, String versionName, String downloads, long versionCode) {
        this.name = name;
        this.pkgName = pkgName;
        this.iconUrl = iconUrl;
        this.detailUrl = detailUrl;
        this.downloadUrl = downloadUrl;
        this.size = size;
        this.versionName = versionName;
        this.id = id;
        this.downloads = downloads;
        this.versionCode = versionCode;
    }

    @Override
    public String getAppVersion() {
        return versionName;
    }

    @Override
    public String getAppName() {
        return name;
    }

    @Override
    public String getAppIcon() {
        return iconUrl;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getAppPkgName() {
        return pkgName;
    }

    @Override
    public String getAppId() {
        return id;
    }

    @Override
    public String getDownloads() {
        return downloads;
    }

    @Override
    public String getAppSize() {
        return size;
    }

    @Override
    public long getAppVerCode() {
        return versionCode;
    }

    @Override
    public String toString() {
        return "DBAppBriefInfo{" +
                "appName='" + name + '\'' +
                ", appPkgName='" + pkgName + '\'' +
                ", appIconUrl='" + iconUrl + '\'' +
                ", appDetailUrl='" + detailUrl + '\'' +
                ", appDownloadUrl='" + downloadUrl + '\'' +
                ", appDownloads='" + downloads + '\'' +
                ", appSize='" + size + '\'' +
                ", appVerName='" + versionName + '\'' +
                ", appId='" + id + '\'' +
                ", appCode='" + versionCode + '\'' +
                '}';
    }

    @Override
    public int getSourceType(){
        // A fixed value for every instance; ShafaAppBriefInfo returns 3 instead, so callers can
        // tell which parser built an entry.
        return 1;
    }

    @Override
    public String getSourceName(){
        // A fixed display label, the same for every instance of this class.
        return "当贝市场";
    }
}
