/*
 * Uploads a block of log text. uploadLog writes it to a .txt file in the app's files directory,
 * zips that file into a sibling .zip, and posts the zip as a multipart "file" part, then deletes
 * both local files whatever the outcome. The static packageName and context are set by uploadLog
 * and read by httpPost for its headers, so httpPost needs uploadLog to have set them first. Each
 * step reports failure as false rather than throwing, and logs the outcome.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class LogUploader {
    private static final String TAG = LogUploader.class.getName();
    private static String packageName = null;
    private static Context context = null;

    public static void deleteFile(String path)
    {
        File file = new File(path);
        if (file.exists())
            file.delete();
    }

    /**
     * Synchronized on the class, so concurrent uploads do not overwrite the shared statics
     * mid-call. Returns true only when the POST got HTTP 200.
     */
    public static synchronized boolean uploadLog(Context appContext, String deviceId, String logContent)
    {
        boolean uploaded = false;
        packageName = appContext.getApplicationInfo().packageName;
        context = appContext;
        String filesDir = appContext.getFilesDir().getAbsolutePath();
        // For a clock reading of 1000 ms the files are MiDD_1000_0.txt and MiDD_1000_0.zip in the
        // same directory. The suffix is always 0, so two calls in the same millisecond reuse the
        // names.
        String baseName = "MiDD_" + System.currentTimeMillis() + "_" + 0;
        String txtName = baseName + ".txt";
        String txtPath = filesDir + "/" + txtName;
        String zipName = baseName + ".zip";
        String zipPath = filesDir + "/" + zipName;
        // A failed write may leave a partial text file, and a failed zip may leave a partial
        // archive, so each branch deletes what it could have created.
        if (!saveLogToFile(txtPath, logContent))
        {
            deleteFile(txtPath);
        }
        else if (!zipFile(filesDir, txtName, zipName))
        {
            deleteFile(txtPath);
            deleteFile(zipPath);
        }
        else
        {
            MultipartEntity multipartEntity = new MultipartEntity();
            FileBody fileBody = new FileBody(new File(zipPath));
            multipartEntity.addPart("file", fileBody);
            // The files are deleted only after httpPost returns, because the FileBody reads the
            // zip while the request is sent.
            uploaded = httpPost(deviceId, "http://log.uploads.example/tvservice/phone/uploadlog", multipartEntity);
            deleteFile(txtPath);
            deleteFile(zipPath);
        }
        return uploaded;
    }

    /**
     * Writes the text with the platform default charset, replacing any existing file. The flag is
     * set only after both the write and the close succeed; any exception, including one from a
     * null content, yields false.
     */
    public static boolean saveLogToFile(String path, String content)
    {
        int i = 0;
        try
        {
            FileOutputStream fileOutputStream = new FileOutputStream(new File(path));
            try
            {
                fileOutputStream.write(content.getBytes());
            }
            finally
            {
                fileOutputStream.close();
            }
            i = 1;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (i != 0)
        {
            Log.d(TAG, "Save log success");
            return true;
        }
        Log.d(TAG, "Save log failed!");
        return false;
    }

    public static boolean zipFile(String dirPath, String sourceName, String zipName)
    {
        // Builds an archive holding a single entry named sourceName, with no directory part, from
        // the file dirPath/sourceName. A missing source or a directory fails before any zip file
        // is created.
        int i = 0;
        String sourcePath = dirPath + "/" + sourceName;
        String zipPath = dirPath + "/" + zipName;
        File file = new File(sourcePath);
        if ((file.exists()) && (!file.isDirectory()))
        {
            Log.d(TAG, "Start to do ZIP compress");
            try
            {
                FileOutputStream fileOutputStream = new FileOutputStream(zipPath);
                FileInputStream fileInputStream = null;
                try
                {
                    ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(zipOutputStream);
                    zipOutputStream.putNextEntry(new ZipEntry(sourceName));
                    fileInputStream = new FileInputStream(new File(sourcePath));
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
                    while (true)
                    {
                        int j = bufferedInputStream.read();
                        if (j == -1)
                            break;
                        bufferedOutputStream.write((byte)j);
                    }
                    bufferedInputStream.close();
                    // Closing the buffered stream flushes it and closes the zip stream, which
                    // finishes the entry and writes the archive directory; success is flagged only
                    // after that.
                    bufferedOutputStream.close();
                    zipOutputStream.close();
                    i = 1;
                }
                finally
                {
                    // Runs on every path so the file handles are released even when compression
                    // throws; closing the already closed output stream again has no effect.
                    fileOutputStream.close();
                    if (fileInputStream != null)
                        fileInputStream.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (i != 0)
            {
                Log.d(TAG, "Do ZIP compress success");
                return true;
            }
            Log.d(TAG, "Do ZIP compress failed!");
            return false;
        }
        Log.d(TAG, "Invalid source file");
        return false;
    }

    /**
     * Sends the entity with headers ptf=0, deviceid, package and, when the app's version name is
     * known, ver. A request that throws counts as status -1, and true is returned only for 200.
     * The connection manager is shut down after each call.
     */
    public static boolean httpPost(String deviceId, String url, HttpEntity entity)
    {
        HttpPost post = new HttpPost(url);
        post.setHeader("ptf", String.valueOf(0));
        post.setHeader("deviceid", deviceId);
        post.setHeader("package", packageName);
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if ((packageInfo != null) && (packageInfo.versionName != null))
            {
                post.setHeader("ver", packageInfo.versionName);
                Log.d(TAG, "pInfo.versionName = " + packageInfo.versionName);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        post.setEntity(entity);
        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse response = null;
        try
        {
            response = httpClient.execute(post);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        httpClient.getConnectionManager().shutdown();

        int statusCode;
        if (response == null)
            statusCode = -1;
        else
            statusCode = response.getStatusLine().getStatusCode();
        Log.i(TAG, "ResponseStatus: " + statusCode);
        if (200 == statusCode)
            Log.i(TAG, "Do http post success");
        else
            Log.i(TAG, "Do http post failed!");
        return 200 == statusCode;
    }
}
