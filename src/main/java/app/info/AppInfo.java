package app.info;

/**
 * App details plus an id, download data and the source they came from.
 */
public interface AppInfo extends AppBasicInfo
{
    String getAppId();

    String getAppDownloads();

    String getAppDownloadUrl();

    int getSourceId();

    String getSourceName();
}
