/*
 * Holds one entry that ShafaSearchResult.parse3 builds from a search response. The constructor
 * stores nine values, and the getters return them unchanged. The download count, source type and
 * source name are fixed for the whole class. The size arrives already formatted with a unit, such
 * as 5.00MB, rather than as a byte count.
 */
package com.xiaomi.assistant.app.data;

public class ShafaAppBriefInfo implements AppBriefInfo {
    private String name;
    private String pkgName;
    private String iconUrl;
    private String detailUrl;
    private String downloadUrl;
    private String size;
    private String versionName;
    private String id;
    /**
     * Stored as long, though parse3 passes an int read with optInt.
     */
    private long versionCode;

    /**
     * Unlike DbAppBriefInfo, this takes no downloads argument, and id still comes first.
     */
    public ShafaAppBriefInfo(String id, String name, String pkgName, String iconUrl, String detailUrl,
                              String downloadUrl, String size, String versionName, long versionCode) {
        this.name = name;
        this.pkgName = pkgName;
        this.iconUrl = iconUrl;
        this.detailUrl = detailUrl;
        this.downloadUrl = downloadUrl;
        this.size = size;
        this.versionName = versionName;
        this.id = id;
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
    public String getAppSize() {
        return size;
    }

    @Override
    public long getAppVerCode() {
        return versionCode;
    }

    @Override
    public String toString() {
        return "SFAppBriefInfo{" +
                "appName='" + name + '\'' +
                ", appPkgName='" + pkgName + '\'' +
                ", appIconUrl='" + iconUrl + '\'' +
                ", appDetailUrl='" + detailUrl + '\'' +
                ", appDownloadUrl='" + downloadUrl + '\'' +
                ", appSize='" + size + '\'' +
                ", appVerName='" + versionName + '\'' +
                ", appId='" + id + '\'' +
                ", appCode='" + versionCode + '\'' +
                '}';
    }

    @Override
    public String getDownloads(){
        // The response carries no download count, so every instance returns this fixed text.
        return "N/A";
    }

    @Override
    public int getSourceType(){
        // A fixed value for every instance; DbAppBriefInfo returns 1.
        return 3;
    }

    @Override
    public String getSourceName(){
        // A fixed display label, the same for every instance of this class.
        return "沙发管家";
    }
}
