package app.info;

/**
 * App entry parsed by SFAppSearchResult, always tagged with source id 3.
 */
public class AppItem implements AppInfo {
    private String appName;
    private String appPkgName;
    private String appIconUrl;
    private String appDetailUrl;
    private String appDownloadUrl;
    private String appSize;
    private String appVerName;
    private String appId;
    private long appCode;

    /**
     * Unlike AppInfo3 there is no download count argument. The order is otherwise the same: id,
     * name, package, icon, detail URL, download URL, size, version name, version code.
     */
    public AppItem(
            String appId, String appName, String appPkgName, String appIconUrl,
            String appDetailUrl, String appDownloadUrl, String appSize,
            String appVerName, long appCode) {
        super();
        this.appName = appName;
        this.appPkgName = appPkgName;
        this.appIconUrl = appIconUrl;
        this.appDetailUrl = appDetailUrl;
        this.appDownloadUrl = appDownloadUrl;
        this.appSize = appSize;
        this.appVerName = appVerName;
        this.appId = appId;
        this.appCode = appCode;
    }

    @Override
    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    @Override
    public String getAppIcon() {
        return appIconUrl;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getAppPkgName() {
        return appPkgName;
    }

    @Override
    public String getAppSize() {
        return appSize;
    }

    @Override
    public long getAppVerCode() {
        return appCode;
    }

    @Override
    public String getAppVersion() {
        return appVerName;
    }

    @Override
    public String toString() {
        return "SFAppBriefInfo{" +
                "appName='" + appName + '\'' +
                ", appPkgName='" + appPkgName + '\'' +
                ", appIconUrl='" + appIconUrl + '\'' +
                ", appDetailUrl='" + appDetailUrl + '\'' +
                ", appDownloadUrl='" + appDownloadUrl + '\'' +
                ", appSize='" + appSize + '\'' +
                ", appVerName='" + appVerName + '\'' +
                ", appId='" + appId + '\'' +
                ", appCode='" + appCode + '\'' +
                '}';
    }

    /**
     * This source carries no download count, so a fixed placeholder is returned.
     */
    @Override
    public String getAppDownloads() {
        return "N/A";
    }

    @Override
    public int getSourceId() {
        return 3;
    }

    @Override
    public String getSourceName() {
        return "沙发管家";
    }

}
