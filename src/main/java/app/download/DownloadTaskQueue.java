/*
 * Downloads resources over HTTP and reports each outcome as a system broadcast. enqueue adds a
 * task to a FIFO list and wakes a background loop running on the thread pool. The loop turns each
 * task into a DownloadWorker, whose asynchronous OkHttp call streams the body to a file. Depending
 * on the task's force-download flag, that file is then unzipped into the save path or copied there
 * under a cached name. The intents carry the actions and extras that DownloadBroadcastHub's
 * receiver reads, keyed by task id.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanmera.preloadcache.DownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.util2.ThreadPools;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import app.http.OkHttpProvider;

import com.evlerio.quasanix.common.Logger;

public class DownloadTaskQueue implements Runnable {
    private static final String TAG = DownloadTaskQueue.class.getSimpleName();
    /**
     * Tasks waiting for the run loop, taken from index 0 so they start in enqueue order; guarded
     * by this object's monitor.
     */
    private List<DownloadTask> pendingTasks = new ArrayList<DownloadTask>(1);
    /**
     * In-flight task ids mapped to their worker, with a null value between enqueue and worker
     * creation. An id stays here until its HTTP callback finishes, which is what makes enqueue
     * drop repeats of that id.
     */
    private Map<String, DownloadWorker> downloadingTasks = new HashMap<String, DownloadWorker>(1);
    private boolean stopped;
    /**
     * Keeps the loop from being submitted twice; enqueue checks it to start the loop lazily.
     */
    private boolean started;
    /**
     * Held weakly so the queue does not keep the Context alive; once it is collected, every
     * broadcast below is skipped.
     */
    private WeakReference<Context> contextRef;

    public DownloadTaskQueue(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    /**
     * The task id goes in the key extra the hub uses to find a listener, and the task's extra
     * string travels as the game URL.
     */
    private void sendProgressBroadcast(String taskId, int progress, String gameUrl) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        Intent intent = new Intent("action_downloading");
        intent.putExtra("extra_download_key", taskId);
        intent.putExtra("extra_download_game_url", gameUrl);
        intent.putExtra("extra_download_progress", progress);
        context.sendBroadcast(intent);
    }

    private void sendFailedBroadcast(String taskId, String message, String gameUrl) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        Intent intent = new Intent("action_download_failed");
        intent.putExtra("extra_download_key", taskId);
        intent.putExtra("extra_download_game_url", gameUrl);
        intent.putExtra("extra_error", message);
        context.sendBroadcast(intent);
    }

    /**
     * file is the full copied path, the extraction directory, or the save path for a cached
     * result, depending on the caller.
     */
    private void sendSuccessBroadcast(String taskId, String file, String gameUrl) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        Intent intent = new Intent("action_download_success");
        intent.putExtra("extra_download_key", taskId);
        intent.putExtra("extra_download_game_url", gameUrl);
        intent.putExtra("extra_download-file", file);
        context.sendBroadcast(intent);
    }

    /**
     * Null or empty ids report false without taking the lock; a null placeholder still counts as
     * downloading.
     */
    public boolean isDownloading(String taskid) {
        if (TextUtils.isEmpty(taskid)) {
            return false;
        }
        synchronized (this) {
            return downloadingTasks.containsKey(taskid);
        }
    }

    /**
     * Runs under the queue lock, so the isDownloading check and the placeholder insert are atomic
     * and two enqueues of one id cannot both add a task. Cached results are answered at once with
     * the save path and never reach the network.
     */
    public synchronized void enqueue(DownloadTask task) {
        if (!started) {
            start();
        }
        if (task != null && !TextUtils.isEmpty(task.getTaskId())) {
            if (DownloadFileCache.isCached(task.getExtra())) {
                // 如果是已经下载并缓存成功的文件， 直接回调结果
                sendSuccessBroadcast(task.getTaskId(), task.getSavePath(), task.getExtra());
            } else if (!isDownloading(task.getTaskId())) {
                pendingTasks.add(task);
                // 先占位，worker 创建后再放入
                downloadingTasks.put(task.getTaskId(), null);
                // Wakes the run loop if it is waiting on an empty list.
                notify();
            }
        }
    }

    /**
     * Not synchronized itself; enqueue calls it while holding the lock.
     */
    public void start() {
        if (started) {
            return;
        }
        stopped = false;
        started = true;
        ThreadPools.execute(this);
    }

    /**
     * Sleeps on the monitor while the list is empty, then starts at most one task per pass.
     */
    @Override
    public void run() {
        while (!stopped) {
            synchronized (this) {
                if (pendingTasks.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // An interrupt is printed and the loop carries on.
                        e.printStackTrace();
                    }
                }
                // After wait returns, the list may still be empty, so the size is checked again
                // before removing.
                if (pendingTasks.size() > 0) {
                    DownloadTask t = pendingTasks.remove(0);
                    DownloadWorker worker = new DownloadWorker(t);
                    try {
                        // start only enqueues the OkHttp call; because this lock is still held, a
                        // callback's removal of this id waits until the worker has replaced the
                        // placeholder.
                        worker.start();
                        downloadingTasks.put(t.getTaskId(), worker);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Clearing the placeholder lets the same id be enqueued again after the
                        // failure broadcast.
                        downloadingTasks.remove(t.getTaskId());
                        sendFailedBroadcast(t.getTaskId(), e.getMessage(), t.getExtra());
                    }
                }
            }
        }
    }

    /**
     * Handles one task: downloads the URL held in its task id, then extracts or copies the result
     * and reports through the queue's broadcasts.
     */
    private class DownloadWorker {
        private DownloadTask task;

        public DownloadWorker(DownloadTask task) {
            this.task = task;
        }

        /**
         * Extracts every entry into destPath, stripping the archive's top folder when the first
         * entry is a directory. For example, entries game/, game/index.html and game/js/ become
         * index.html and js under destPath, and the prefix entry itself becomes empty and is
         * skipped. On any failure it broadcasts the error, deletes both the destination tree and
         * the zip, and rethrows as IOException.
         */
        private void unzip(File zipFile, String destPath, byte[] buffer) throws IOException {
            ZipInputStream fis = null;
            try {
                fis = new ZipInputStream(new FileInputStream(zipFile));
                ZipEntry entry;
                Logger.log(TAG, " start unzip  url=" + task.getTaskId());
                long startTime = System.currentTimeMillis();
                String commonPrefix = "";
                boolean hasGetPrefix = false;
                String sep = File.separator;
                // The trailing separator lets entry names be appended directly to the path.
                if (!destPath.endsWith(sep)) {
                    destPath = destPath + sep;
                }

                File dr = new File(destPath);
                if (!dr.exists()) {
                    dr.mkdirs();
                }

                while ((entry = fis.getNextEntry()) != null) {
                    String tempName = entry.getName();

                    // Only the first entry decides the prefix; if that entry is a file, the prefix
                    // stays empty and every name is kept whole.
                    if (!hasGetPrefix) {
                        if (entry.isDirectory()) {
                            commonPrefix = tempName;
                        }
                        hasGetPrefix = true;
                    }

                    if (tempName.startsWith(commonPrefix)) {
                        tempName = tempName.substring(commonPrefix.length(), tempName.length());
                    }

                    if (tempName.length() == 0) {
                        continue;
                    }
                    String entryName;
                    if (entry.isDirectory()) {
                        // Directory names end in a slash, which is cut before resolving.
                        entryName = tempName.substring(0, tempName.length() - 1);
                        File file = resolveEntry(destPath, entryName);
                        file.mkdirs();
                    } else {//解压文件
                        entryName = tempName;
                        String dir = resolveEntry(destPath, entryName).getPath();
                        // Reads from fis end at the end of the current entry, so only this entry's
                        // bytes are written.
                        writeStreamToFile(fis, buffer, dir);
                    }
                }
                fis.close();
                reportSuccess(destPath);
                Logger.log(TAG, " end unzip  url=" + task.getTaskId() + "  time=" + (System.currentTimeMillis() - startTime));
            } catch (Exception e) {
                e.printStackTrace();
                reportError(e.getMessage());
                if (destPath != null) {
                    DownloadFileCache.deleteRecursively(new File(destPath));
                }
                DownloadFileCache.deleteRecursively(zipFile);
                throw new IOException(e);
            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
        }

        /**
         * Resolves name under basePath through canonical paths and throws IOException when the
         * result falls outside the base, as with an entry named ../x. Appending a separator to
         * both sides keeps a sibling such as /data/game2 from matching the base /data/game.
         */
        private File resolveEntry(String basePath, String name) throws IOException {
            String base = new File(basePath).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            File target = new File(basePath + name).getCanonicalFile();
            if (!(target.getPath() + File.separator).startsWith(base)) {
                throw new IOException("Zip entry is outside of the target dir: " + name);
            }
            return target;
        }

        // 下载文件
        private void download() {
            // The task id is used as the request URL, and the call is enqueued asynchronously, so
            // the callbacks below run on OkHttp's threads.
            Request req =
                    new Request.Builder().url(task.getTaskId()).build();
            Call call = OkHttpProvider.getClient().newCall(req);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    reportError(e.getMessage());
                    // Removal under the queue lock lets the same task be enqueued again.
                    synchronized (DownloadTaskQueue.this) {
                        downloadingTasks.remove(task.getTaskId());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only 2xx bodies are written; other responses are closed and reported as a
                    // generic error. The id is removed only after writeResponseBody, including any
                    // unzip or copy, has finished.
                    if ((response != null && isSuccessful(response.code()))) {
                        writeResponseBody(response);
                    } else {
                        if (response != null) {
                            response.close();
                        }
                        reportError("error");
                    }
                    synchronized (DownloadTaskQueue.this) {
                        downloadingTasks.remove(task.getTaskId());
                    }
                }
            });
        }

        private boolean isSuccessful(int code) {
            return code >= 200 && code < 300;
        }

        /**
         * Copies the download to the save path plus a name DownloadFileCache derives from the
         * task's extra, then records the extra against the save path and deletes the temporary
         * file. With no derivable name, the file is rejected and deleted; if the copy fails, the
         * error is reported and the temporary file is kept.
         */
        private void processDownloadedFile(File file) {
            byte[] buffer = new byte[1024];
            String filename = DownloadFileCache.getFileName(task.getExtra());
            if (!TextUtils.isEmpty(filename)) {
                String destPath = task.getSavePath();
                if (!destPath.endsWith(File.separator)) {
                    destPath = destPath + File.separator;
                }
                destPath = destPath + filename;
                InputStream is = null;
                try {
                    is = new FileInputStream(file);
                    writeStreamToFile(is, buffer, destPath);
                    reportSuccess(destPath);
                    DownloadFileCache.recordFile(task.getExtra(), task.getSavePath());
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                    reportError(e.getMessage());
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                reportError("unsupported file type");
                file.delete();
            }
        }

        /**
         * Creates missing parent directories, or deletes an existing file so the stream recreates
         * it. IOExceptions are rethrown unchecked, and both unzip and processDownloadedFile catch
         * them and report.
         */
        private void writeStreamToFile(InputStream is, byte[] buffer, String destPath) {
            FileOutputStream fos = null;
            try {
                File file = new File(destPath);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                } else {
                    DownloadFileCache.deleteRecursively(file);
                }
                fos = new FileOutputStream(file);
                int byteRead;
                while ((byteRead = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteRead);
                    fos.flush();
                }

            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Streams the body to the path DownloadFileCache resolves from the task's resource URL,
         * reporting progress as it goes. The finished file is then extracted or copied. A missing
         * resource URL or an unresolved path is reported without reading the body.
         */
        private void writeResponseBody(Response response) {
            byte[] buffer = new byte[1024];
            String destPath = DownloadFileCache.resolvePath(task.getResUrl());
            if (!TextUtils.isEmpty(task.getResUrl()) && destPath != null) {
                File destFile = new File(destPath);
                File dir = destFile.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    int byteRead;
                    is = response.body().byteStream();
                    long totalLeng = response.body().contentLength();
                    long current = 0;
                    fos = new FileOutputStream(destFile);
                    int count = 1;
                    while ((byteRead = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteRead);
                        current += byteRead;
                        // Percent of contentLength read so far. A report goes out only when it
                        // passes count times 3, and count grows by one per report: with count at
                        // 1, 4% reports and sets count to 2, so the next report needs more than
                        // 6%.
                        int progress = (int) (current * 1.0F / totalLeng * 100);
                        if (progress > count * 3) {
                            count++;
                            reportProgress(progress);
                        }
                    }
                    fos.flush();
                    Logger.log(TAG, " end onResponse  url=" + task.getTaskId() + "  total=" + totalLeng + "  " +
                            "thread=" + Thread.currentThread().getName());
                } catch (Exception e) {
                    e.printStackTrace();
                    reportError(e.getMessage());
                    // The partial file is removed and post-processing is skipped.
                    DownloadFileCache.deleteRecursively(destFile);
                    return;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {

                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {

                        }
                    }
                }
                // Force-download tasks are treated as archives and extracted into the save path;
                // others are copied under a cached file name.
                if (this.task.isForceDownload()) {
                    unzipAndDelete(destFile, buffer);
                } else {
                    processDownloadedFile(destFile);
                }
            } else {
                reportError("目标文件为空");
            }
        }

        /**
         * These helpers stamp every broadcast with this worker's task id and extra.
         */
        private void reportProgress(int progress) {
            sendProgressBroadcast(task.getTaskId(), progress, task.getExtra());
        }

        private void reportError(String message) {
            sendFailedBroadcast(task.getTaskId(), message, task.getExtra());
        }

        private void reportSuccess(String file) {
            sendSuccessBroadcast(task.getTaskId(), file, task.getExtra());
        }

        /**
         * Only issues the asynchronous request; all later work happens in the HTTP callback.
         */
        public void start() {
            download();
        }

        /**
         * The extra is recorded and the archive deleted only after a full extraction; unzip has
         * already reported and cleaned up on failure, so here the exception is just printed.
         */
        private void unzipAndDelete(File destFile, byte[] buffer) {
            try {
                unzip(destFile, this.task.getSavePath(), buffer);
                DownloadFileCache.recordFile(task.getExtra(), this.task.getSavePath());
                destFile.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
