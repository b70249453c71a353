package download;

/**
 * Progress and outcome of one APK download; every call arrives on the main thread.
 */
public interface DownloadListener {
    /** The file is complete at the given path. */
    void onDownloadComplete(String path);

    /** Percent done, 0..100. */
    void onDownloadProgress(int progress);

    /** 1 for success, anything else for failure. */
    void onDownloadResult(int result);
}
