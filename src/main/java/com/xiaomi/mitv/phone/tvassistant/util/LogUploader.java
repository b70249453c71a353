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

/**
 * Writes a log string to a file in the app's files directory, zips it and posts the zip as a
 * multipart part named "file". The temporary text and zip files are deleted on every path.
 */
public class LogUploader {
    private static final String TAG = LogUploader.class.getName();
    private static String packageName = null;
    private static Context context = null;

    public static void deleteFile(String path)
    {
        File localFile = new File(path);
        if (localFile.exists())
            localFile.delete();
    }

    /**
     * Synchronized because packageName and context are static and httpPost reads them. Returns
     * true only when the post answers 200.
     */
    public static synchronized boolean uploadLog(Context appContext, String deviceId, String logContent)
    {
        boolean uploaded = false;
        packageName = appContext.getApplicationInfo().packageName;
        context = appContext;
        String filesDir = appContext.getFilesDir().getAbsolutePath();
        // Base name is "MiDD_<millis>_0". The text file and the zip share it, so the zip entry has
        // the same name as the text file.
        String baseName = "MiDD_" + System.currentTimeMillis() + "_" + 0;
        String txtName = baseName + ".txt";
        String txtPath = filesDir + "/" + txtName;
        String zipName = baseName + ".zip";
        String zipPath = filesDir + "/" + zipName;
        // Each failure branch deletes whatever may have been partly written before returning
        // false.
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
            MultipartEntity localMultipartEntity = new MultipartEntity();
            FileBody localFileBody = new FileBody(new File(zipPath));
            localMultipartEntity.addPart("file", localFileBody);
            uploaded = httpPost(deviceId, "http://log.uploads.example/tvservice/phone/uploadlog", localMultipartEntity);
            // Both files are removed whether or not the post succeeded, so a failed upload leaves
            // nothing on disk to retry from.
            deleteFile(txtPath);
            deleteFile(zipPath);
        }
        return uploaded;
    }

    /**
     * Returns true only if the whole content was written and the stream closed. Any exception
     * prints a stack trace and gives false. getBytes uses the platform default charset.
     */
    public static boolean saveLogToFile(String path, String content)
    {
        int i = 0;
        try
        {
            FileOutputStream localFileOutputStream = new FileOutputStream(new File(path));
            try
            {
                localFileOutputStream.write(content.getBytes());
            }
            finally
            {
                localFileOutputStream.close();
            }
            i = 1;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        if (i != 0)
        {
            Log.d(TAG, "Save log success");
            return true;
        }
        Log.d(TAG, "Save log failed!");
        return false;
    }

    /**
     * Zips one regular file into dirPath/zipName under an entry named sourceName. Returns false if
     * the source is missing, is a directory, or any stream step throws.
     */
    public static boolean zipFile(String dirPath, String sourceName, String zipName)
    {
        int i = 0;
        String sourcePath = dirPath + "/" + sourceName;
        String zipPath = dirPath + "/" + zipName;
        File localFile = new File(sourcePath);
        if ((localFile.exists()) && (!localFile.isDirectory()))
        {
            Log.d(TAG, "Start to do ZIP compress");
            try
            {
                FileOutputStream localFileOutputStream = new FileOutputStream(zipPath);
                FileInputStream localFileInputStream = null;
                try
                {
                    ZipOutputStream localZipOutputStream = new ZipOutputStream(localFileOutputStream);
                    // Bytes pass through this buffer on top of the zip stream. The buffer must be
                    // closed before the zip stream so its last bytes reach the entry.
                    BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(localZipOutputStream);
                    localZipOutputStream.putNextEntry(new ZipEntry(sourceName));
                    localFileInputStream = new FileInputStream(new File(sourcePath));
                    BufferedInputStream localBufferedInputStream = new BufferedInputStream(localFileInputStream);
                    while (true)
                    {
                        // Copies byte by byte. The buffered streams on both sides keep this from
                        // touching the files once per byte.
                        int j = localBufferedInputStream.read();
                        if (j == -1)
                            break;
                        localBufferedOutputStream.write((byte)j);
                    }
                    localBufferedInputStream.close();
                    localBufferedOutputStream.close();
                    localZipOutputStream.close();
                    i = 1;
                }
                finally
                {
                    localFileOutputStream.close();
                    if (localFileInputStream != null)
                        localFileInputStream.close();
                }
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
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
     * Sends headers ptf "0", deviceid and package, plus ver when the version name is known.
     * context and packageName must already be set by uploadLog. Returns true only for status 200;
     * no response counts as -1.
     */
    public static boolean httpPost(String deviceId, String url, HttpEntity entity)
    {
        HttpPost localHttpPost = new HttpPost(url);
        localHttpPost.setHeader("ptf", String.valueOf(0));
        localHttpPost.setHeader("deviceid", deviceId);
        localHttpPost.setHeader("package", packageName);
        try
        {
            PackageInfo localPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if ((localPackageInfo != null) && (localPackageInfo.versionName != null))
            {
                localHttpPost.setHeader("ver", localPackageInfo.versionName);
                Log.d(TAG, "pInfo.versionName = " + localPackageInfo.versionName);
            }
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException)
        {
            localNameNotFoundException.printStackTrace();
        }
        localHttpPost.setEntity(entity);
        HttpClient localHttpClient = new DefaultHttpClient();
        HttpResponse response = null;
        try
        {
            response = localHttpClient.execute(localHttpPost);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        // The client is created per call, so its connections are shut down here after every
        // attempt, including failed ones.
        localHttpClient.getConnectionManager().shutdown();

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
