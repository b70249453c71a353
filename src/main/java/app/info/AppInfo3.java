package app.info;

/**
 * App entry parsed by AppSearchResult, always tagged with source id 1.
 */
public class AppInfo3 implements AppInfo
{
    private String appName;
    private String appPkgName;
    private String appIconUrl;
    private String appDetailUrl;
    private String appDownloadUrl;
    private String appSize;
    private String appVerName;
    private String appId;
    private String appDownloads;
    private long appCode;

    /**
     * Argument order is id, name, package, icon, detail URL, download URL, size, version name,
     * download count, version code. The strings all share one type, so a swapped pair still
     * compiles.
     */
    public AppInfo3(
            String appId, String appName, String appPkgName, String appIconUrl,
            String appDetailUrl, String appDownloadUrl, String appSize,
            String appVerName, String appDownloads, long appCode)
    {
        super();
        this.appName = appName;
        this.appPkgName = appPkgName;
        this.appIconUrl = appIconUrl;
        this.appDetailUrl = appDetailUrl;
        this.appDownloadUrl = appDownloadUrl;
        this.appSize = appSize;
        this.appVerName = appVerName;
        this.appId = appId;
        this.appDownloads = appDownloads;
        this.appCode = appCode;
    }

    @Override
    public String getAppDownloads()
    {
        return appDownloads;
    }

    @Override
    public String getAppDownloadUrl()
    {
        return appDownloadUrl;
    }

    @Override
    public String getAppIcon()
    {
        return appIconUrl;
    }

    @Override
    public String getAppId()
    {
        return appId;
    }

    @Override
    public String getAppName()
    {
        return appName;
    }

    @Override
    public String getAppPkgName()
    {
        return appPkgName;
    }

    @Override
    public String getAppSize()
    {
        return appSize;
    }

    @Override
    public long getAppVerCode()
    {
        return appCode;
    }

    @Override
    public String getAppVersion()
    {
        return appVerName;
    }

    @Override
    public String toString()
    {
        return "DBAppBriefInfo{"
                + "appName='"
                + appName
                + '\''
                + ", appPkgName='"
                + appPkgName
                + '\''
                + ", appIconUrl='"
                + appIconUrl
                + '\''
                + ", appDetailUrl='"
                + appDetailUrl
                + '\''
                + ", appDownloadUrl='"
                + appDownloadUrl
                + '\''
                + ", appDownloads='"
                + appDownloads
                + '\''
                + ", appSize='"
                + appSize
                + '\''
                + ", appVerName='"
                + appVerName
                + '\''
                + ", appId='"
                + appId
                + '\''
                + ", appCode='"
                + appCode
                + '\''
                + '}';
    }

    /**
     * Fixed for every instance; it pairs with the source name below.
     */
    @Override
    public int getSourceId()
    {
        return 1;
    }

    @Override
    public String getSourceName()
    {
        return "当贝市场";
    }
}
