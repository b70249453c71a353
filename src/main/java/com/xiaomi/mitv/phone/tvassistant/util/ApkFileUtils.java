/*
 * Builds descriptions of APK files on the phone's external storage. findLocalApkFiles scans a
 * fixed list of download folders, and createApkFileInfo records each file's path, size and
 * timestamps in a ColumnDetail. buildAppOverview then parses that archive through PackageManager
 * to fill an AppInfo.AppOverview with package name, icon, label, version and feature hints.
 * ColumnDetail carries file data under unrelated field names: banner holds the path, updateTime
 * the byte length and createTime the modification time, and every reader here depends on that
 * mapping.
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
import app.column.ColumnDetail;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class ApkFileUtils {

    /**
     * Paths are relative to the external storage root and are scanned one level deep, not
     * recursively; the "/" entry adds the root folder itself to the scan.
     */
    private static final String[] DOWNLOAD_DIR_NAMES = {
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
            "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"
    };

    /**
     * Returns null when nothing exists at the path. Otherwise readable goes into enabled, writable
     * into pinned and hidden into visible, and the path is kept verbatim in banner for later
     * parsing.
     */
    public static ColumnDetail createApkFileInfo(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        ColumnDetail apkFileInfo = new ColumnDetail();
        apkFileInfo.enabled = file.canRead();
        apkFileInfo.pinned = file.canWrite();
        apkFileInfo.visible = file.isHidden();
        apkFileInfo.name = getFileName(path);
        apkFileInfo.createTime = file.lastModified();
        apkFileInfo.banner = path;
        apkFileInfo.updateTime = file.length();
        return apkFileInfo;
    }

    /**
     * Prefers the label declared inside the archive and falls back to the text after the last
     * slash, so a file that cannot be parsed as a package still gets a name, which may be empty.
     */
    public static String getAppName(Context context, String filePath) {
        String appName = getPackageLabel(context, filePath);
        if (appName != null) {
            return appName;
        }
        return getFileName(filePath);
    }

    public static String getPackageLabel(Context context, String sourceFilePath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = getArchivePackageInfo(context, sourceFilePath);
        if (packageInfo == null) {
            return null;
        }

        // The archive is not installed, so pointing both source paths at the file lets the package
        // manager resolve the label resource from the archive itself.
        ApplicationInfo appInfo = packageInfo.applicationInfo;
        appInfo.sourceDir = sourceFilePath;
        appInfo.publicSourceDir = sourceFilePath;
        final CharSequence label = packageManager.getApplicationLabel(appInfo);
        return label != null ? label.toString() : null;
    }

    public static AppInfo.AppOverview getApkAppOverview(Context context, String path) {

        ColumnDetail apkFileInfo = createApkFileInfo(path);

        return buildAppOverview(context, apkFileInfo);
    }

    public static AppInfo.AppOverview buildAppOverview(Context context, ColumnDetail apkFileInfo) {
        if (apkFileInfo == null) {
            return null;
        }

        PackageManager packageManager = context.getPackageManager();
        // The archive is parsed again here rather than through getArchivePackageInfo because
        // reqFeatures below is filled only with GET_CONFIGURATIONS; a file that is not a valid
        // package yields null.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkFileInfo.banner, PackageManager.GET_ACTIVITIES | PackageManager.GET_PERMISSIONS | PackageManager.GET_CONFIGURATIONS);
        if (packageInfo == null) {
            return null;
        }

        String packageName = packageInfo.packageName;
        long versionCode = 0;

        Drawable drawable = null;
        if (null != packageName && packageName.equalsIgnoreCase("com.xiaomi.mitv.phone.tvassistant")) {  //自身的安装包直接使用应用图标
            drawable = context.getResources().getDrawable(R.mipmap.ic_launcher);
        } else {
            // A failure while loading the icon is swallowed, so the overview is still built with a
            // null drawable.
            try {
                drawable = packageInfo.applicationInfo.loadIcon(packageManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // ApplicationInfo.minSdkVersion exists only from API 24, so older devices pass -1 to
        // setInstallState.
        int minSdkVersion = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            minSdkVersion = packageInfo.applicationInfo.minSdkVersion;
        }
        AppInfo.AppOverview appOverview = new AppInfo.AppOverview();
        appOverview.setInstallState(minSdkVersion);

        appOverview.setPackageName(packageInfo.packageName);
        appOverview.setSize((int) apkFileInfo.updateTime);
        appOverview.setApkUrl(apkFileInfo.banner);
        appOverview.apkDrawable = drawable;
        appOverview.setPhoneApkFile(true);
        // Resolving the label through getAppName parses the archive a third time.
        appOverview.setAppName(getAppName(context, apkFileInfo.banner));

        // getLongVersionCode exists only from API 28, and older runtimes raise NoSuchMethodError.
        // That is an Error rather than an Exception, so it needs its own catch. Both catches fall
        // back to the int versionCode, and finally stores whichever value was obtained.
        try {
            versionCode = packageInfo.getLongVersionCode();
        } catch (Exception e) {
            versionCode = packageInfo.versionCode;
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            versionCode = packageInfo.versionCode;
            e.printStackTrace();
        } finally {
            appOverview.setVersionCode(versionCode);
        }
        appOverview.setVersionName(packageInfo.versionName);
        appOverview.setUpdateTime(apkFileInfo.createTime);
        FeatureInfo[] reqFeatures = packageInfo.reqFeatures;
        // selected becomes true if any requested feature is the television, touchscreen or
        // leanback feature; nothing here sets it back to false, and a package that requests no
        // features leaves it unchanged.
        if (reqFeatures != null) {
            for (int i = 0; i < reqFeatures.length; i++) {
                FeatureInfo info = reqFeatures[i];
                if ("android.hardware.type.television".equals(info.name)
                        || "android.hardware.touchscreen".equals(info.name)
                        || "android.software.leanback".equals(info.name)) {
                    appOverview.selected = true;
                }
            }

        }
        return appOverview;
    }

    /**
     * Returns the text after the last '/', or "" when there is no slash: "/sdcard/Download/a.apk"
     * gives "a.apk", while "a.apk" and "dir/" both give "".
     */
    public static String getFileName(String path) {
        String name = "";
        int index = path.lastIndexOf('/');
        if (index != -1) {
            name = path.substring(index + 1);
        }
        return name;
    }

    /**
     * Returns null when the archive cannot be parsed or parsing throws; callers treat null as
     * having no package info.
     */
    public static PackageInfo getArchivePackageInfo(Context context, String sourceFilePath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageArchiveInfo(sourceFilePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }


    public static ArrayList<ColumnDetail> findLocalApkFiles(Context context) {
        ArrayList<ColumnDetail> apkFileList = new ArrayList<>();
        String sdStatus = Environment.getExternalStorageState();

        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            File externalDir = Environment.getExternalStorageDirectory();
            if (externalDir == null) {
                return apkFileList;
            }

            FileFilter apkFileFilter = new FileFilter() {
                @Override
                public boolean accept(File file) {
                    // The suffix match is case-sensitive, so files ending in ".APK" are skipped.
                    return file.getName().endsWith(".apk");
                }
            };


            for (int i = 0; i < DOWNLOAD_DIR_NAMES.length; i++) {
                File dir = new File(externalDir.getAbsolutePath(), DOWNLOAD_DIR_NAMES[i]);
                // listFiles returns null for a folder that is missing or unreadable, and the check
                // below skips it; each match becomes one entry, in folder-list order.
                File[] files = dir.listFiles(apkFileFilter);
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        apkFileList.add(createApkFileInfo(file.getAbsolutePath()));
                    }
                }
            }
        }

        return apkFileList;
    }
}
