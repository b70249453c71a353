/*
 * Downloads, checks and unpacks a JavaScript bundle zip on a background thread, and returns the
 * path to its index.android.bundle, or null. doInBackground reads the stored SDK version, Etag,
 * bundle MD5 and last update time from shared preferences, then decides whether to ask the server.
 * It calls downloadNewZip, which sends the old Etag, saves the body in the cache dir under the new
 * Etag and checks that the file's MD5 equals that Etag. The zip is unpacked into a folder named
 * Etag plus "D", and the preferences are updated only once the bundle file exists there.
 */
package com.xiaomi.miot.store.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.modules.network.OkHttpClientProvider;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.xiaomi.miot.store.api.AppStoreApiManager;
import com.xiaomi.miot.store.module.AppInfoModule;
import com.xiaomi.miot.store.utils.CompressUtils;
import com.xiaomi.miot.store.utils.IOUtils;
import com.evlerio.quasanix.common.Logger;
import com.xiaomi.miot.store.utils.MD5;
import com.xiaomi.miot.store.utils.Utils;
import com.xiaomi.shop2.util.Device;
import com.xiaomi.shop2.util.DeviceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class UpdateJSTask extends AsyncTask<String, Void, String> {
    private static final String TAG = "AppStoreApiManager";
    /**
     * With the post-increment check in downloadNewZip, this allows four attempts (count 0, 1, 2
     * and 3), not three.
     */
    private static final int RETRY_COUNT = 3;
    /**
     * Shared by every downloadNewZip call on this task instance, including the second download in
     * doInBackground, and never reset.
     */
    private int count = 0;

    /**
     * Returns the Etag whose zip is now at cacheDir/<Etag>, or oldEtag when nothing new was
     * stored. A body whose MD5 does not match the Etag is deleted and the method calls itself
     * again.
     */
    protected String downloadNewZip(File cacheDir, String oldEtag) {
        Response response = null;
        InputStream fileIS = null;
        FileOutputStream fos = null;
        String newEtag = null;
        // count is read before it is incremented: it goes 0, 1, 2, 3 through the check, and the
        // fifth call sees 4 and returns oldEtag at once.
        if (count++ <= RETRY_COUNT) {
            Device.init(AppStoreApiManager.getInstance().getApplication(),
                    AppStoreApiManager.getInstance().getAppStoreApiProvider().registerAppKey());
            try {
                OkHttpClient client = OkHttpClientProvider.getOkHttpClient();
                client.setConnectTimeout(10, TimeUnit.SECONDS);
                client.setWriteTimeout(10, TimeUnit.SECONDS);
                client.setReadTimeout(10, TimeUnit.SECONDS);
                client.setCookieHandler(new ForwardingCookieHandler());
                Request.Builder builder = new Request.Builder()
                        .url("https://store-api.example/app/shopv3/sync")
                        .header("User-Agent", AppStoreApiManager.getInstance().getUserAgent())
                        .header("DToken", DeviceUtil.getDToken());

                // Without a stored Etag no header is sent, so the server is asked for the full
                // bundle.
                if (!TextUtils.isEmpty(oldEtag)) {
                    builder.header("Etag", oldEtag);
                }

                Request request = builder.build();
                response = client.newCall(request).execute();
                // The server's Date header is turned into epoch seconds for Device. A parse
                // failure is only printed and does not stop the download.
                String dateStr = response.header("Date");
                if (!TextUtils.isEmpty(dateStr)) {
                    try {
                        Logger.d("update server time:", dateStr);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
                        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Date date = dateFormat.parse(dateStr);
                        int seconds = (int) (date.getTime() / 1000);
                        Device.UpdateServerTime(seconds);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // A 304, an error status, a missing Etag or an unchanged Etag all keep the current
                // bundle. These returns happen before the MD5 check below, so no retry follows.
                if (response.code() == 304) {
                    // Resource not modified.
                    return oldEtag;
                }
                if (!response.isSuccessful()) {
                    return oldEtag;
                }
                newEtag = response.header("Etag");
                if (TextUtils.isEmpty(newEtag)) {
                    return oldEtag;
                }
                if (TextUtils.equals(oldEtag, newEtag)) {
                    return oldEtag;
                }
                // The Etag becomes a file name, so it must resolve to a direct child of cacheDir.
                if (!isDirectChild(cacheDir, newEtag)) {
                    return oldEtag;
                }

                // A leftover file with the same name is removed before the body is written.
                File file = new File(cacheDir, newEtag);
                if (file.exists()) {
                    file.delete();
                }
                fileIS = response.body().byteStream();
                fos = new FileOutputStream(file);
                IOUtils.copy(fileIS, fos);
                fos.flush();
                Logger.d(TAG, String.format("download file: %s", file.getAbsolutePath()));
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Streams and the body are closed here whether the copy worked or threw.
                IOUtils.closeQuietly(fileIS);
                IOUtils.closeQuietly(fos);
                if (response != null) {
                    try {
                        response.body().close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
            // newEtag is still set if an exception hit after it was read, for example mid-copy.
            // The partial file then fails the MD5 check and the download is retried.
            if (!TextUtils.isEmpty(newEtag)) {
                File file = new File(cacheDir, newEtag);
                String fileMD5 = MD5.fileMD5(file);
                // The zip's MD5 must equal the Etag. On a mismatch the file is dropped and the
                // retry still sends the old Etag.
                if (!TextUtils.equals(fileMD5, newEtag)) {
                    file.delete();
                    Logger.d(TAG, String.format("retry count: %d", count));
                    return downloadNewZip(cacheDir, oldEtag);
                }
                return newEtag;
            }
        }
        return oldEtag;
    }

    /**
     * Both the zip name and its "D" unzip folder must resolve, after canonicalisation, to a parent
     * equal to dir. A name such as "../x" resolves to dir's parent and returns false. An
     * IOException counts as not a child.
     */
    private static boolean isDirectChild(File dir, String name) {
        try {
            File base = dir.getCanonicalFile();
            File parent = new File(dir, name).getCanonicalFile().getParentFile();
            File folderParent = new File(dir, String.format("%sD", name)).getCanonicalFile().getParentFile();
            return base.equals(parent) && base.equals(folderParent);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String path = null;
        AppStoreApiManager manager = AppStoreApiManager.getInstance();
        if (!manager.getAppStoreApiProvider().isDebug()) {
            SharedPreferences sp = manager.getApplication().
                    getSharedPreferences(MiotStoreConstant.SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);

            String oldSDKVersion = sp.getString(MiotStoreConstant.SHARE_PREFERENCES_SDK_VERSION, "");
            String oldEtag = sp.getString(MiotStoreConstant.SHARE_PREFERENCES_ETAG_KEY, null);
            String oldMd5 = sp.getString(MiotStoreConstant.SHARE_PREFERENCES_JSMD5_KEY, null);
            long lastUpdateTime = sp.getLong(MiotStoreConstant.SHARE_PREFERENCES_LAST_UPDATE_TIME_KEY, 0);
            long delay = System.currentTimeMillis() - lastUpdateTime;
            File cacheDir = manager.getApplication().getCacheDir();
            Logger.d(TAG, String.format("old eTag: %s, cache dir: %s", oldEtag, cacheDir.getParent()));
            // After an SDK version change the old unzip folder and its stored MD5 are dropped and
            // oldEtag is cleared, which forces a full download below.
            if (!AppInfoModule.getSdkVersion().equals(oldSDKVersion)) {
                if (!TextUtils.isEmpty(oldEtag)) {
                    File oldUnzipFolder = new File(cacheDir, String.format("%sD", oldEtag));
                    Utils.deleteDirectory(oldUnzipFolder);
                    oldEtag = null;
                    sp.edit().remove(MiotStoreConstant.SHARE_PREFERENCES_JSMD5_KEY).apply();
                }
            }

            String newEtag = oldEtag;
            // The server is asked only when UPDATE_TIME_DURATION has passed since the last stored
            // update time, or when no Etag is known. A missing time defaults to 0, so the delay is
            // always large enough.
            if (delay >= MiotStoreConstant.UPDATE_TIME_DURATION || TextUtils.isEmpty(oldEtag)) {
                long startTime = System.currentTimeMillis();
                newEtag = downloadNewZip(cacheDir, oldEtag);
                Log.d(TAG, "download bundle time:" + (System.currentTimeMillis() - startTime));
            }
            // Reached when the server said not modified, when no request was made, or when the
            // download gave back oldEtag. The cached bundle is reused only if its MD5 matches the
            // stored one.
            if (!TextUtils.isEmpty(newEtag) && TextUtils.equals(newEtag, oldEtag)) {
                // Not modified
                File oldUnzipFolder = new File(cacheDir, String.format("%sD", newEtag));
                File file = new File(oldUnzipFolder, "js/index.android.bundle");
                Logger.d(TAG, String.format("Not modified. path: %s.", file.getAbsolutePath()));

                if (file.exists()) {
                    String fileMD5 = MD5.fileMD5(file);
                    if (TextUtils.equals(fileMD5, oldMd5)) {
                        // 如果本地文件未损坏返回
                        sp.edit().putLong(MiotStoreConstant.SHARE_PREFERENCES_LAST_UPDATE_TIME_KEY,
                                System.currentTimeMillis()).apply();
                        return file.getAbsolutePath();
                    }
                }
                // A missing or changed bundle means the cache is not usable: it is deleted and a
                // full download is made without an Etag.
                Logger.d(TAG, "File not exist. Reload js");

                Utils.deleteDirectory(oldUnzipFolder);
                sp.edit().remove(MiotStoreConstant.SHARE_PREFERENCES_JSMD5_KEY).apply();
                newEtag = downloadNewZip(cacheDir, null);
                // Clearing oldEtag makes the next block treat the download as new. If that
                // download failed, newEtag is null and the method returns null.
                oldEtag = null;
            }
            // Here newEtag differs from oldEtag, so a verified zip should be at
            // cacheDir/<newEtag>.
            if (!TextUtils.isEmpty(newEtag)) {
                File oldUnzipFolder = new File(cacheDir, String.format("%sD", oldEtag));
                File newUnzipFolder = new File(cacheDir, String.format("%sD", newEtag));
                Logger.d(TAG, String.format("old unzip folder: %s", oldUnzipFolder.getAbsolutePath()));
                Logger.d(TAG, String.format("new unzip folder: %s", newUnzipFolder.getAbsolutePath()));

                File newZipFile = new File(cacheDir, newEtag);
                boolean unZipResult = CompressUtils.unZipFile(newZipFile, newUnzipFolder);
                // The zip is deleted whether unpacking worked or not. Only the unpacked folder is
                // kept.
                newZipFile.delete();
                if (unZipResult) {
                    File file = new File(newUnzipFolder, "js/index.android.bundle");
                    if (file.exists()) {
                        path = file.getAbsolutePath();
                        // The stored MD5 is taken from the unpacked bundle, not from the zip. The
                        // check at the not-modified step compares against this value.
                        String md5 = MD5.fileMD5(file);
                        sp.edit().putString(MiotStoreConstant.SHARE_PREFERENCES_SDK_VERSION,
                                AppInfoModule.getSdkVersion()).apply();
                        sp.edit().putString(MiotStoreConstant.SHARE_PREFERENCES_ETAG_KEY, newEtag).apply();
                        sp.edit().putString(MiotStoreConstant.SHARE_PREFERENCES_JSMD5_KEY, md5).apply();
                        sp.edit().putLong(MiotStoreConstant.SHARE_PREFERENCES_LAST_UPDATE_TIME_KEY,
                                System.currentTimeMillis()).apply();
                        // The previous bundle folder is removed only after the new bundle exists
                        // and the preferences point to it.
                        Utils.deleteDirectory(oldUnzipFolder);
                        Logger.d(TAG, String.format("New path: %s.", path));
                    } else {
                        Logger.d(TAG, "Unexpected error!");
                    }
                } else {
                    Logger.d(TAG, "unzip failed!");
                    // A partly unpacked folder is removed. The preferences still point to the old
                    // Etag, and its folder is left as it was.
                    Utils.deleteDirectory(newUnzipFolder);
                }
            }
        }
        return path;
    }
}
