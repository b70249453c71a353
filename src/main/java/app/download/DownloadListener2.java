/*
 * Callbacks for one download task's progress, success or failure, keyed by task id.
 */
package app.download;

public interface DownloadListener2 {
    void onProgress(String taskid, String gameId, int progress);

    void onSuccess(String taskid, String gameId, String filename);

    void onFailed(String taskid, String gameId, String message);
}
