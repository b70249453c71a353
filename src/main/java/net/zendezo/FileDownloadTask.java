/*
 * Downloads one URL to a local file on a background thread and reports start, percent progress and
 * completion to an optional DownloadListener2. execute takes two strings: the URL first and the
 * destination path second. resolveDownloadPath can build that destination inside the public
 * downloads directory. The listener must be set before execute for onStart to be delivered,
 * because onPreExecute runs when execute is called.
 */
package net.zendezo;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask extends AsyncTask<String, Integer, String> {


    /**
     * Optional; each callback is skipped while it is null.
     */
    private DownloadListener2 listener;
    private Context context;

    public FileDownloadTask(Context ctx) {
        this.context = ctx;
    }

    /**
     * @param path sub path inside the public downloads directory
     * @return the absolute path, or null if it could not be resolved
     */
    public static String resolveDownloadPath(String path) {

        // Any failure below, a null path included, is caught and printed, so the method returns
        // null instead of throwing.
        String fullname = null;

        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                throw new IllegalStateException("Failed to get external storage public directory");
            }

            // A missing downloads directory is created and an existing non-directory is an error;
            // this happens before path is checked, so it runs even for a null path.
            if (dir.exists()) {
                if (!dir.isDirectory()) {
                    throw new IllegalStateException(dir.getAbsolutePath() +
                            " already exists and is not a directory");
                }
            } else {
                if (!dir.mkdirs()) {
                    throw new IllegalStateException("Unable to create directory: " +
                            dir.getAbsolutePath());
                }
            }

            if (path == null) {
                throw new NullPointerException("subPath cannot be null");
            }
            // For example, path "apps/a.apk" is appended to the directory's file URI and turned
            // back into an absolute path ending in "apps/a.apk".
            Uri uri = Uri.withAppendedPath(Uri.fromFile(dir), path);
            fullname = new File(uri.getPath()).getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return fullname;
    }


    /**
     * All three callbacks run on the main thread, since they are invoked from onPreExecute,
     * onProgressUpdate and onPostExecute.
     */
    public interface DownloadListener2 {
        void onStart();

        void onComplete(String filePath);

        void onProgress(Integer progress);
    }


    /**
     * Returns sUrl[1] on success, and null on a non-200 response, on cancellation or on any
     * exception.
     */
    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(sUrl[0]);

            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                System.err.println("Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage());
                return null;
            }

            // Is -1 when the server sends no length; no progress is then published.
            int fileLength = connection.getContentLength();

            // download the file
            input = connection.getInputStream();

            output = new FileOutputStream(new File(sUrl[1]));

            byte data[] = new byte[4096];
            long total = 0;
            int count = 0;
            while ((count = input.read(data)) != -1) {
                // allow canceling
                if (isCancelled()) {
                    // After cancellation AsyncTask calls onCancelled instead of onPostExecute, so
                    // the listener gets no onComplete.
                    input.close();
                    return null;
                }

                total += count;
                // publishing the progress....
                if (fileLength > 0) { // only if total length is known
                    // total is a long, so total * 100 stays in range for large files; for example,
                    // 4096 of 10000 bytes gives 40.
                    publishProgress((int) (total * 100 / fileLength));
                }

                output.write(data, 0, count);
            }


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Streams are closed and the connection is dropped on every path, the early returns
            // included.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        return sUrl[1];
    }


    @Override
    protected void onPostExecute(String result) {
        // result is null for every failed download, so listeners must handle null.
        if (null != listener) {
            listener.onComplete(result);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (null != listener) {
            listener.onProgress(progress[0]);
        }
    }


    public void setListener(DownloadListener2 listener2) {
        this.listener = listener2;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (null != listener) {
            listener.onStart();
        }
    }
}
