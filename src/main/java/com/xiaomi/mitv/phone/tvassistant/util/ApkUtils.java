/*
 * Finds apk files in a fixed set of external-storage folders and turns them into listing records.
 * scanApkFiles walks SEARCH_DIRS and builds an AppFileInfo of file metadata for each match through
 * buildApkInfo. getAppOverview and buildAppOverview then parse one such file with PackageManager
 * into an AppInfo.AppOverview with icon, label, version, size and feature flag. Labels come from
 * the archive when it parses, otherwise from the file name after the last slash.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;

import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.model.AppFileInfo;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class ApkUtils {

    // Directories under external storage that are scanned for apk files
    private static final String[] SEARCH_DIRS = {
            "Download",
            "360Browser/download",
            "UCDownloads",
            "QQBrowser/安装包",
            "/",
            "tencent/MicroMsg/Download",
            "tencent/QQfile_recv",
            "2345Browser/2345Packages",
            "kbrowser_fast/download",
            "Android/data/com.baidu.browser.apps/files/baidu/flyflow/downloads",
            "baidu/flyflow/downloads",
            "Bing",
            "Quark/Download",
            "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv",
    };

    /**
     * Returns an empty list when external storage is not mounted or has no directory; otherwise it
     * holds one entry per match, in SEARCH_DIRS order and then listFiles order.
     */
    public static ArrayList<AppFileInfo> scanApkFiles(Context context) {
        ArrayList<AppFileInfo> apkList = new ArrayList<>();
        String status = Environment.getExternalStorageState();

        if (status.equals(Environment.MEDIA_MOUNTED)) {
            File dir = Environment.getExternalStorageDirectory();
            if (dir != null) {
                FileFilter filter = new FileFilter() {

                    @Override
                    public boolean accept(File file) {
                        String name = file.getName();
                        // The test is a substring check on the name only, so "x.apk.tmp" matches
                        // and so does a directory whose name contains ".apk".
                        return name.contains(".apk");
                    }
                };

                // Each entry is resolved against the storage root, so the "/" entry lists the root
                // itself; only direct children are listed, not subfolders.
                for (int i = 0; i < SEARCH_DIRS.length; i++) {
                    File[] fs = new File(dir.getAbsolutePath(), SEARCH_DIRS[i]).listFiles(filter);
                    // listFiles gives null for a folder that does not exist or cannot be read, so
                    // such folders are skipped.
                    if (fs != null && fs.length > 0) {
                        for (int j = 0; j < fs.length; j++) {
                            String path = fs[j].getAbsolutePath();
                            AppFileInfo apkInfo = buildApkInfo(path);
                            apkList.add(apkInfo);
                        }
                    }
                }
            }
        }

        return apkList;
    }

    /**
     * Returns null when the path does not exist; otherwise the record is filled from File metadata
     * without opening the archive.
     */
    public static AppFileInfo buildApkInfo(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        AppFileInfo appInfo = new AppFileInfo();
        appInfo.readable = file.canRead();
        appInfo.writable = file.canWrite();

        appInfo.hidden = file.isHidden();
        appInfo.fileName = getFileName(path);
        appInfo.lastModified = file.lastModified();
        appInfo.path = path;
        appInfo.size = file.length();
        return appInfo;
    }

    public static String getAppLabel(Context context, String apkPath) {
        String label = loadAppLabel(context, apkPath);
        return (label == null)
                ? getFileName(apkPath) : label;
    }

    /**
     * Returns null when the archive cannot be parsed, which getAppLabel turns into the file-name
     * fallback.
     */
    public static String loadAppLabel(Context cxt, String path) {
        PackageManager pm = cxt.getPackageManager();
        PackageInfo pkgInfo = getArchiveInfo(cxt, path);
        if (pkgInfo == null) {
            return null;
        }

        ApplicationInfo appInfo = pkgInfo.applicationInfo;
        // Pointing both source directories at the apk lets the label resources load from the file,
        // since it is not an installed package.
        appInfo.sourceDir = path;
        appInfo.publicSourceDir = path;
        CharSequence label = pm.getApplicationLabel(appInfo);
        return (label != null) ? label.toString() : null;
    }

    /**
     * Any exception from parsing is printed and swallowed, so callers get null for both unparsable
     * and failing archives.
     */
    public static PackageInfo getArchiveInfo(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageArchiveInfo(path,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }



    /**
     * Example: "/sdcard/Download/a.apk" gives "a.apk"; a path with no '/' or ending in '/' gives
     * the empty string.
     */
    public static String getFileName(String path) {
        int index = path.lastIndexOf('/');
        return (index != -1)
                ? path.substring(index + 1) : "";
    }

    public static AppInfo.AppOverview getAppOverview(Context context, String path) {
        return buildAppOverview(context, buildApkInfo(path));
    }

    public static AppInfo.AppOverview buildAppOverview(Context context, AppFileInfo file) {
        if (file == null) {
            return null;
        }

        Drawable icon = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageArchiveInfo(file.path,
                PackageManager.GET_ACTIVITIES | PackageManager.GET_PERMISSIONS | PackageManager.GET_CONFIGURATIONS);

        if (pi == null) {
            return null;
        }

        // An archive of this app's own package, compared ignoring case, shows the app's launcher
        // icon instead of the archive's icon.
        if (pi.packageName != null && pi.packageName.equalsIgnoreCase("com.xiaomi.mitv.phone.tvassistant")) {
            icon = context.getResources().getDrawable(R.mipmap.ic_launcher);
        } else {
            try {
                icon = pi.applicationInfo.loadIcon(pm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int minSdkVersion = -1;
        // minSdkVersion is only available from API 24; before that, -1 goes to setInstallState.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            minSdkVersion = pi.applicationInfo.minSdkVersion;
        }
        AppInfo.AppOverview overview = new AppInfo.AppOverview();
        overview.setInstallState(minSdkVersion);
        overview.setPackageName(pi.packageName);
        overview.setSize((int) file.size);
        overview.setApkUrl(file.path);
        overview.apkDrawable = icon;
        overview.setPhoneApkFile(true);
        // The label comes from a second parse of the archive, falling back to the file name.
        overview.setAppName(getAppLabel(context, file.path));
        long versionID = 0;
        try {
            // Before API 28 this method is missing and throws NoSuchMethodError, an Error the
            // Exception handler cannot catch; both handlers fall back to the int versionCode, and
            // finally stores whichever value was reached.
            versionID = pi.getLongVersionCode();
        } catch (Exception e) {
            versionID = pi.versionCode;
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            versionID = pi.versionCode;
            e.printStackTrace();
        } finally {
            overview.setVersionCode(versionID);
        }
        overview.setVersionName(pi.versionName);
        overview.setUpdateTime(file.lastModified);

        FeatureInfo fis[] = pi.reqFeatures;
        if (fis != null) {
            for (int i = 0; i < fis.length; i++) {
                FeatureInfo fi = fis[i];

                // selected is set when any requested feature is one of these three. It stays at
                // its default when reqFeatures is null or none match.
                if ("android.hardware.type.television".equals(fi.name)
                        || "android.hardware.touchscreen".equals(fi.name)
                        || "android.software.leanback".equals(fi.name)) {
                    overview.selected = true;
                }
            }
        }
        return overview;
    }
}
