package download;

import android.content.Context;

import com.evlerio.quasanix.common.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.util2.ThreadPools;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an app package into the app's external "apk" folder (shared through the file provider),
 * one file per version, and reports progress to a listener on the main thread.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private final Context context;
    private String title;

    public DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static String getApkPath(Context context, String version) {
        return new File(context.getExternalFilesDir("apk"), "tvassistant-" + version + ".apk").getPath();
    }

    /**
     * True once the package of this version has been downloaded completely.
     */
    public static boolean isVersionInstalled(Context context, String version) {
        File file = new File(getApkPath(context, version));
        return file.isFile() && file.length() > 0;
    }

    public void startDownload(final DownloadRequest request, final DownloadListener listener) {
        ThreadPools.execute(() -> {
            File target = new File(getApkPath(context, request.version));
            File part = new File(target.getPath() + ".part");
            try {
                target.getParentFile().mkdirs();
                download(request.downloadUrl, part, listener);
                if (!part.renameTo(target)) {
                    throw new IOException("cannot move " + part);
                }
                ThreadPools.postToMain(() -> listener.onDownloadComplete(target.getPath()));
            } catch (Exception e) {
                Logger.error(TAG, title + ": download failed, " + e);
                part.delete();
                ThreadPools.postToMain(() -> listener.onDownloadResult(0));
            }
        });
    }

    private void download(String url, File out, DownloadListener listener) throws IOException {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream os = new FileOutputStream(out)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    os.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        ThreadPools.postToMain(() -> listener.onDownloadProgress(percent));
                    }
                }
            }
        } finally {
            response.close();
        }
    }
}
