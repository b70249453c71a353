package download;

/**
 * What to fetch: the version names the target file, downloadUrl is where it comes from.
 */
public class DownloadRequest {
    public String version;
    public String downloadUrl;
}
