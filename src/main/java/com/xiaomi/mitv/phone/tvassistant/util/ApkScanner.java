/*
 * Builds a list of APK files on external storage and turns single archives into app summaries.
 * `findApkFiles` merges two sources: a direct scan of fixed folders under external storage, and a
 * media-store query for paths ending in ".apk". Paths found by both sources are kept once, and
 * files that are hidden or no longer exist are dropped. The other helpers parse an archive through
 * PackageManager to get its package name, label and icon.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.model.ApkInfo;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class ApkScanner {
    public ApkScanner() {
    }

    /**
     * Entries are folder paths relative to the external storage root; each is joined to that root
     * with `new File(parent, child)`.
     */
    public static final String[] downloadDirs = {
            "",
            "360Browser/download",
            "UCDownloads",
            "",
            "/"
    };

    public static ArrayList<ApkInfo> findApkFiles(Context context) {

        ArrayList<String> additionalApkFiles = new ArrayList<String>();

        // Scan the download folders only when external storage is mounted
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalDir = Environment.getExternalStorageDirectory();
            if (externalDir != null) {
                // Matches only a lower-case ".apk" suffix on the name, so "APP.APK" is skipped.
                FileFilter fileFilter = new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.getName().endsWith(".apk");
                    }
                };
                // `listFiles` returns null for a folder that is missing or is not a directory, and
                // the null check below skips it.
                for (int i = 0; i < downloadDirs.length; i++) {
                    File dir = new File(externalDir.getAbsolutePath(), downloadDirs[i]);
                    File[] apkFiles = dir.listFiles(fileFilter);
                    if (apkFiles != null && apkFiles.length > 0) {
                        apkFiles = dir.listFiles(fileFilter);
                        for (File apkFile : apkFiles) {
                            additionalApkFiles.add(apkFile.getAbsolutePath());
                        }
                    }
                }
            }
        }

        // Logs each path found by the folder scan; nothing here changes the list.
        for (String apkFile : additionalApkFiles) {
            Log.d("", "" + apkFile);
        }

        ArrayList<ApkInfo> apkInfos = new ArrayList<ApkInfo>();

        String[] PROJECTION = new String[] {"", "", "", ""};

        Cursor cursor = null;

        try {
            cursor = queryApkMedia(context, PROJECTION);
            if (cursor != null) {
                // Rows arrive newest first, sorted by date modified, so `apkInfos` keeps that
                // order for media-store files.
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(1);
                    // Removing the path here leaves in `additionalApkFiles` only the files the
                    // media store did not report, so no file is added twice. `remove` drops only
                    // the first matching entry.
                    if (additionalApkFiles.contains(filePath)) {
                        additionalApkFiles.remove(filePath);
                    }
                    ApkInfo apkInfo = createApkInfo(filePath);
                    if (apkInfo != null && !apkInfo.hidden) {
                        apkInfos.add(apkInfo);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d("", "" + additionalApkFiles.size());
        // Each leftover file is inserted at index 0, so these files come before the media-store
        // results, in reverse scan order. For example, leftovers A then B give [B, A, media
        // files...].
        for (String apkFile : additionalApkFiles) {
            ApkInfo apkInfo = createApkInfo(apkFile);
            if (apkInfo != null && !apkInfo.hidden) {
                apkInfos.add(0, apkInfo);
            }
        }

        return apkInfos;
    }


    private static Cursor queryApkMedia(Context context, String[] projection) {
        Uri uri = getMediaFilesUri();
        ContentResolver resolver = context.getContentResolver();
        // Queries the Files table with `ImageColumns.DATA`, the file-path column shared by all
        // media tables. Returns null or a cursor that the caller must close.
        return resolver.query(uri, projection,
                MediaStore.Images.ImageColumns.DATA + " LIKE '%.apk'",
                null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
    }


    private static Uri getMediaFilesUri() {
        return MediaStore.Files.getContentUri("external");
    }

    /**
     * Returns null when no file exists at the path. Otherwise it records only file-system facts:
     * permissions, the hidden flag, the name, modification time, path and length in bytes.
     */
    public static ApkInfo createApkInfo(String filepath) {
        ApkInfo apkInfo = null;
        File file = new File(filepath);
        if (!file.exists()) {
            return null;
        } else {
            apkInfo = new ApkInfo();
            apkInfo.canRead = file.canRead();
            apkInfo.canWrite = file.canWrite();
            apkInfo.hidden = file.isHidden();
            apkInfo.name = getFileName(filepath);
            apkInfo.lastModified = file.lastModified();
            apkInfo.path = filepath;
            apkInfo.size = file.length();
        }

        return apkInfo;
    }


    /**
     * Prefers the label stored in the archive and falls back to the bare file name when the
     * archive cannot be parsed or has no label.
     */
    public static String getAppName(Context context, String filePath) {
        String name = loadAppLabel(context, filePath);
        if (name == null) {
            name = getFileName(filePath);
        }
        return name;
    }

    public static String loadAppLabel(Context context, String filePath) {
        String name = null;
        PackageManager mPackageManager = context.getPackageManager();
        PackageInfo info = getArchivePackageInfo(context, filePath);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // Points the application info at the archive so `getApplicationLabel` reads the label
            // from that file's resources.
            appInfo.sourceDir = filePath;
            appInfo.publicSourceDir = filePath;

            CharSequence label = mPackageManager.getApplicationLabel(appInfo);
            if (label != null) {
                name = label.toString();
            }
        }

        return name;
    }

    public static PackageInfo getArchivePackageInfo(Context context, String apkFilePath) {
        PackageManager mPackageManager = context.getPackageManager();
        PackageInfo info = null;
        try {
            // Any exception thrown while parsing is printed and turned into a null result. Callers
            // therefore test only for null.
            info = mPackageManager.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Returns the text after the last '/'. For example, "/sdcard/a/app.apk" gives "app.apk", while
     * a path with no slash, or one ending in '/', gives "".
     */
    public static String getFileName(String filePath) {
        String name = "";
        int i = filePath.lastIndexOf('/');
        if (i != -1) {
            name = filePath.substring(i + 1);
        }

        return name;
    }


    /**
     * Returns null when the file does not exist or its archive cannot be parsed.
     */
    public static AppInfo.AppOverview getAppOverview(Context context, String filepath) {
        ApkInfo apkInfo = createApkInfo(filepath);
        AppInfo.AppOverview ret = buildAppOverview(context, apkInfo);

        return ret;
    }

    public static AppInfo.AppOverview buildAppOverview(Context context, ApkInfo apkInfo) {
        AppInfo.AppOverview overview = null;
        if (apkInfo != null) {
            Drawable icon = null;
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkInfo.path,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_PERMISSIONS);
            if (info != null) {
                // This app's own package uses the bundled icon instead of loading one from the
                // archive. Any other package's icon load is guarded, so a failure leaves the icon
                // null.
                if (info.packageName != null && info.packageName.equalsIgnoreCase("com.xiaomi.mitv.phone.tvassistant")) {
                    icon = context.getResources().getDrawable(R.drawable.assistant_icon);
                } else {
                    try {
                        icon = info.applicationInfo.loadIcon(pm);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                overview = new AppInfo.AppOverview();
                overview.setPackageName(info.packageName);
                // The cast keeps only the low 32 bits, so sizes of 2 GiB or more wrap around.
                overview.setSize((int) apkInfo.size);
                overview.setFilePath(apkInfo.path);
                overview.icon = icon;
                overview.setLocal(true);
                // Parses the archive a second time, through `getArchivePackageInfo`, to get the
                // label.
                String name = getAppName(context, apkInfo.path);
                overview.setName(name);
            }
        }

        return overview;
    }
}
