/*
 * Hands queued preload downloads to OkHttp one by one and reports each result as an app-local
 * broadcast. enqueue runs under this object's monitor. It drops a task whose game URL is already
 * cached, broadcasting success at once, or whose URL is already pending; otherwise it appends the
 * task and marks its URL in runningTasks with a null placeholder. The run loop, started on a
 * ThreadPools thread, waits for tasks, wraps each in a TaskDownloader and stores it under the URL.
 * The body is saved to the task's save path, then unzipped or copied into the target directory,
 * and recordFile marks it cached. The URL leaves runningTasks only when the OkHttp callback
 * finishes, so duplicate enqueues are ignored for the whole download and extraction.
 */
package com.lanmera.preloadcache;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util2.ThreadPools;
import com.lanmera.preloadcache.http.HttpClients;
import com.lanmera.xlog.XLog;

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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载任务队列
 */
public class DownloadQueue implements Runnable {
    private static final String TAG = "c";
    /**
     * Weak so the queue does not keep a Context alive; once the reference is cleared, every
     * broadcast is skipped.
     */
    private WeakReference<Context> contextRef;
    //任务集合
    private List<DownloadTask> tasks = new ArrayList<DownloadTask>(1);
    /**
     * Keyed by task URL: a null value means queued but not started, and a TaskDownloader means its
     * request is in flight. isDownloading checks only whether the key is present.
     */
    private Map<String, TaskDownloader> runningTasks = new HashMap<String, TaskDownloader>(1);
    private boolean started;
    private boolean stopped;

    public DownloadQueue(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * The started flag keeps a second call from launching another consumer loop.
     */
    public void start() {
        if (started) {
            return;
        }
        stopped = false;
        started = true;
        ThreadPools.executeInCache(this);
    }

    //判断是否正在下载
    public boolean isDownloading(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        synchronized (this) {
            return runningTasks.containsKey(key);
        }
    }

    //下载中缓存集合中加入任务
    public synchronized void enqueue(DownloadTask task) {
        if (!started) {
            start();
        }
        if (task == null || TextUtils.isEmpty(task.getUrl())) {
            return;
        }
        // The cache is checked by game URL, while deduplication and broadcast keys use the
        // download URL; the success broadcast reports the target directory as the path.
        if (DownloadFileUtils.isCached(task.getGameUrl())) {
            broadcastSuccess(task.getUrl(), task.getTargetDir(), task.getGameUrl());
            return;
        }
        // isDownloading locks this monitor again, which works because Java monitors are reentrant.
        if (isDownloading(task.getUrl())) {
            return;
        }
        tasks.add(task);
        runningTasks.put(task.getUrl(), null);
        // Wakes the run loop if it is blocked in wait().
        notify();
    }

    @Override
    public void run() {
        while (!stopped) {
            synchronized (this) {
                // wait releases the monitor so enqueue can add work. The size is rechecked after
                // waking because wait can return on interrupt or spuriously with the list still
                // empty.
                if (tasks.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (tasks.size() > 0) {
                    DownloadTask task = tasks.remove(0);
                    TaskDownloader downloader = new TaskDownloader(task);
                    try {
                        // start only enqueues the OkHttp call and returns, so the monitor is held
                        // briefly. An exception here, such as Request.Builder rejecting an invalid
                        // URL, clears the placeholder and is broadcast as a failure.
                        downloader.start();
                        // The callback removes entries under this same monitor, which run holds
                        // here, so this put always happens before that removal and cannot re-add a
                        // finished URL.
                        runningTasks.put(task.getUrl(), downloader);
                    } catch (Exception e) {
                        e.printStackTrace();
                        runningTasks.remove(task.getUrl());
                        broadcastFailure(task.getUrl(), e.getMessage(), task.getGameUrl());
                    }
                }
            }
        }
    }

    //广播任务完成
    private void broadcastSuccess(String key, String path, String url) {
        if (contextRef.get() == null) {
            return;
        }
        Context context = contextRef.get();
        Intent intent = new Intent("action_download_success");
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_download_key", key);
        intent.putExtra("extra_download_game_url", url);
        // The extra names, including "extra_download-file" with its dash, must match the names
        // DownloadStatusDispatcher reads.
        intent.putExtra("extra_download-file", path);
        context.sendBroadcast(intent);
    }

    //广播任务失败
    private void broadcastFailure(String key, String errorDesc, String url) {
        if (contextRef.get() == null) {
            return;
        }
        Context context = contextRef.get();
        Intent intent = new Intent("action_download_failed");
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_download_key", key);
        intent.putExtra("extra_download_game_url", url);
        intent.putExtra("extra_error", errorDesc);
        context.sendBroadcast(intent);
    }


    //广播进度
    private void broadcastProgress(String key, int progress, String url) {
        if (contextRef.get() == null) {
            return;
        }
        Context context = contextRef.get();
        Intent intent = new Intent("action_downloading");
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_download_key", key);
        intent.putExtra("extra_download_game_url", url);
        intent.putExtra("extra_download_progress", progress);
        context.sendBroadcast(intent);
    }

    //下载管理类
    private class TaskDownloader {
        private DownloadTask task;

        public TaskDownloader(DownloadTask task) {
            this.task = task;
        }

        public void start() {
            download();
        }

        //广播成功
        private void broadcastSuccess(String path) {
            DownloadQueue.this.broadcastSuccess(task.getUrl(), path, task.getGameUrl());
        }

        //广播失败
        private void broadcastFailure(String errorDesc) {
            DownloadQueue.this.broadcastFailure(task.getUrl(), errorDesc, task.getGameUrl());
        }

        //广播进度
        private void broadcastProgress(int progress) {
            DownloadQueue.this.broadcastProgress(task.getUrl(), progress, task.getGameUrl());
        }

        //下载
        private void download() {
            Request request = new Request.Builder().url(task.getUrl()).build();
            // OkHttp runs the call on its own dispatcher threads, so both callbacks, and all
            // saving and extraction, happen off the run loop.
            HttpClients.getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    broadcastFailure(e.getMessage());
                    synchronized (DownloadQueue.this) {
                        // The lock is taken because runningTasks is shared with enqueue and run.
                        runningTasks.remove(task.getUrl());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only 2xx responses are saved. Any other response broadcasts a generic
                    // failure and closes the body to release the connection.
                    if (response != null && isSuccessCode(response.code())) {
                        saveResponse(response);
                    } else {
                        broadcastFailure("error");
                        if (response != null) {
                            response.body().close();
                        }
                    }
                    synchronized (DownloadQueue.this) {
                        // The entry is removed only after saveResponse has finished unzipping or
                        // copying, so the URL stays marked as downloading for the whole pipeline.
                        runningTasks.remove(task.getUrl());
                    }
                }
            });
        }

        //进行资源全在保存
        private void saveResponse(Response response) {
            byte[] buffer = new byte[1024];
            // getRootedPath returns null when the save path is empty or external storage is not
            // mounted.
            String filePath = DownloadFileUtils.getRootedPath(task.getSavePath());
            if (TextUtils.isEmpty(task.getSavePath()) || filePath == null) {
                broadcastFailure("目标文件为空");
                return;
            }

            File outputFile = new File(filePath);
            File parent = outputFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long total;
            InputStream input = null;
            FileOutputStream fos = null;
            try {
                input = response.body().byteStream();
                // contentLength is -1 when the server sends no length; progress is then negative
                // and no progress broadcast is sent.
                total = response.body().contentLength();
                fos = new FileOutputStream(outputFile);
                int len = 0;
                long current = 0;
                int progress;
                // Threshold counter: a broadcast is sent when progress exceeds three times this
                // value.
                int progressNotified = 1;
                while ((len = input.read(buffer)) != -1) {
                    current += len;
                    fos.write(buffer, 0, len);
                    progress = (int) (current * 1.0f / total * 100);
                    // Worked example: when progress rises one point at a time, broadcasts fire at
                    // 4, 7, 10 … 97 and 100 percent, 33 in all. A bigger jump sends one broadcast
                    // but raises the threshold by only 3, so the next chunks each broadcast until
                    // the threshold catches up.
                    if (progress > 3 * progressNotified) {
                        progressNotified++;
                        broadcastProgress(progress);
                    }
                }
                fos.flush();
                XLog.logInfo(TAG, " end onResponse  url=" + task.getUrl() + "  total=" + total + "  thread=" + Thread.currentThread().getName());
            } catch (Exception e) {
                e.printStackTrace();
                broadcastFailure(e.getMessage());
                // The partial file is deleted, and the method returns before any unzip or copy.
                DownloadFileUtils.deleteRecursively(outputFile);
                return;
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException ignored) {
                }
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException ignored) {
                }
            }

            // The file at filePath is only a staging copy; both branches delete it once they
            // succeed.
            boolean shouldUnzip = task.isUnzip();
            if (shouldUnzip) {
                //直接解压
                this.unzipAndRecord(outputFile, buffer);
            } else {
                //直接复制
                copyToDir(outputFile);
            }
        }

        //解压资源
        private void unzipAndRecord(File outputFile, byte[] buffer) {
            try {
                // unzip sends the success or failure broadcast itself. On failure it has already
                // deleted the target directory and the archive, so this catch only logs and
                // recordFile is skipped.
                unzip(outputFile, task.getTargetDir(), buffer);
                // recordFile hashes the metadata of the target directory, not of the individual
                // extracted files.
                DownloadFileUtils.recordFile(task.getGameUrl(), task.getTargetDir());
                outputFile.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private void copyToDir(File outputFile) {
            byte[] buffer = new byte[1024];
            // The name is empty unless the game URL's extension is in the MIME table. In that case
            // nothing is copied and the failure is broadcast.
            String fileName = DownloadFileUtils.getFileNameFromUrl(task.getGameUrl());
            if (TextUtils.isEmpty(fileName)) {
                broadcastFailure("unsupported file type");
                outputFile.delete();
                return;
            }
            // Example: target "/sd/g" and name "index.html" give "/sd/g/index.html".
            String tobeUnzip = task.getTargetDir();
            if (!tobeUnzip.endsWith(File.separator)) {
                tobeUnzip = tobeUnzip + File.separator;
            }
            tobeUnzip = tobeUnzip + fileName;
            InputStream input = null;
            try {
                input = new FileInputStream(outputFile);
                writeStream(input, buffer, tobeUnzip);
                broadcastSuccess(tobeUnzip);
                // As after unzip, the signature is taken from the target directory, not from the
                // copied file.
                DownloadFileUtils.recordFile(task.getGameUrl(), task.getTargetDir());
                outputFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
                broadcastFailure(e.getMessage());
            } finally {
                if (input != null)
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }

        //数据写入本地
        private void writeStream(InputStream input, byte[] buffer, String unzipTo) {
            // Exceptions here are logged and rethrown unchecked to the caller. An existing file at the
            // destination is deleted first, and the write creates it again.
            FileOutputStream output = null;
            try {
                File filePath = new File(unzipTo);
                if (!filePath.exists()) {
                    // mkdirs creates any missing parent directories, which nested zip entries
                    // need.
                    filePath.getParentFile().mkdirs();
                    filePath.createNewFile();
                } else {
                    DownloadFileUtils.deleteRecursively(filePath);
                }
                output = new FileOutputStream(filePath);
                int len = 0;
                // The input is read only to its end and is never closed here. For a ZipInputStream
                // that end is the end of the current entry, and the caller goes on to the next
                // entry.
                while ((len = input.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                    output.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        //解压
        private void unzip(File zipFile, String unzipTo, byte[] buffer) throws IOException {
            ZipInputStream zis = null;
            try {
                zis = new ZipInputStream(new FileInputStream(zipFile));

                XLog.logInfo(TAG, " start unzip  url=" + task.getUrl());
                long now = System.currentTimeMillis();

                if (!unzipTo.endsWith(File.separator)) {
                    unzipTo = unzipTo + File.separator;
                }
                File destDir = new File(unzipTo);
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }

                ZipEntry entry;
                // Only the first entry sets the prefix to strip: if it is a directory, its name is
                // removed from every later entry that starts with it.
                boolean firstEntry = false;
                String rootDir = "";
                while ((entry = zis.getNextEntry()) != null) {
                    String filename = entry.getName();
                    if (!firstEntry) {
                        if (entry.isDirectory()) {
                            rootDir = filename;
                        }
                        firstEntry = true;
                    }

                    // Example: entries "game/", "game/index.html" and "game/js/a.js" become "",
                    // "index.html" and "js/a.js". When the first entry is a file, the prefix stays
                    // empty and names are unchanged.
                    if (filename.startsWith(rootDir)) {
                        filename = filename.substring(rootDir.length(), filename.length());
                    }

                    // Skips the root directory entry itself, which strips to an empty name.
                    if (filename.length() == 0) {
                        continue;
                    }

                    //跳过会写到解压目录之外的条目
                    if (("/" + filename + "/").contains("/../")) {
                        // Wrapping the name in slashes lets one test find ".." as the whole name
                        // or at its start, middle or end; for example "../x" becomes "/../x/".
                        continue;
                    }

                    if (entry.isDirectory()) {
                        // Drops the trailing "/" of a directory entry before creating the folder.
                        filename = filename.substring(0, filename.length() - 1);

                        File dir = new File(unzipTo + filename);
                        dir.mkdirs();
                    } else {
                        writeStream(zis, buffer, unzipTo + filename);
                    }
                }
                // Closed before the success broadcast; the finally block closes it again, which
                // ZipInputStream tolerates.
                zis.close();
                broadcastSuccess(unzipTo);
                XLog.logInfo(TAG, " end unzip  url=" + task.getUrl() + "  time=" + (System.currentTimeMillis() - now));
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the whole target directory is deleted, including files that were
                // there before this download, along with the downloaded archive, and the error is
                // rethrown as an IOException.
                broadcastFailure(e.getMessage());
                if (unzipTo != null) {
                    DownloadFileUtils.deleteRecursively(new File(unzipTo));
                }
                DownloadFileUtils.deleteRecursively(zipFile);
                throw new IOException(e);
            } finally {
                if (zis != null) {
                    zis.close();
                }
            }
        }

        private boolean isSuccessCode(int responseCode) {
            // Accepts 200 through 299.
            return responseCode >= 200 && responseCode < 300;
        }
    }
}
