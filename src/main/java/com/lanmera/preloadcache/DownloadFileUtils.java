/*
 * Maps download URLs to local cache paths and decides whether an earlier download is still valid.
 * A URL loses its query and is split into a directory and a file name. The name is kept only when
 * its extension is a key in MIME_TYPES, and the directory becomes a path under rootDir. After a
 * download, recordFile stores an MD5 of the local path's absolute path, length, modification time
 * and name in DownloadInfoStore, keyed by the query-free URL. isCached recomputes that MD5 for the
 * cache path and, on any mismatch, deletes the cached files in the background. The
 * storage-dependent helpers return null when external storage is not mounted.
 */
package com.lanmera.preloadcache;

import android.os.Environment;
import android.text.TextUtils;

import app.util2.ThreadPools;
import com.lanmera.xlog.XLog;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件工具类
 */

public class DownloadFileUtils {
    private static final String TAG = "com.lanmera.preloadcache.d";
    //文件下载路径
    private static String rootDir = "";


    private static String cacheDirName = "game_preload";
    private static final String[] PERMISSIONS = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    /**
     * Gate for isCached: while it is false, every lookup reports not cached and the disk is not
     * checked.
     */
    private static boolean enabled;
    /**
     * Maps an extension, with its leading dot, to a MIME type. Lookup is exact and case-sensitive,
     * so ".PNG" matches no key, and getFileNameFromUrl only treats URLs whose extension is a key
     * here as naming a file.
     */
    private static Map<String, String> MIME_TYPES = new HashMap<String, String>();
    private static List<String> ARCHIVE_EXTENSIONS = Arrays.asList(".zip", ".tar", ".gz", ".7z");

    static {
        MIME_TYPES.put(".css", "text/css");
        MIME_TYPES.put(".html", "text/html");
        MIME_TYPES.put(".js", "application/javascript");
        MIME_TYPES.put(".xml", "text/xml");
        MIME_TYPES.put(".png", "image/png");
        MIME_TYPES.put(".gif", "image/gif");
        MIME_TYPES.put(".jpe", "image/jpeg");
        MIME_TYPES.put(".jpeg", "image/jpeg");
        MIME_TYPES.put(".jpg", "application/x-jpg");
        MIME_TYPES.put(".txt", "text/plain");
        MIME_TYPES.put(".svg", "text/xml");
        MIME_TYPES.put(".ttf", "font/ttf");
        MIME_TYPES.put(".woff", "font/woff");
        MIME_TYPES.put(".json", "application/json");
        MIME_TYPES.put(".pdf", "application/pdf");
        MIME_TYPES.put(".gz", "application/x-gzip");
        MIME_TYPES.put(".avi", "video/avi");
    }

    /**
     * 判断sd卡是否可用
     */
    private static boolean isExternalStorageMounted() {
        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (!mounted) {
            XLog.logInfo(TAG, "sdcard 不可用");
        }
        return mounted;
    }

    /**
     * 获取文件的后缀名
     */
    public static String getFileExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The query is stripped first so that "a.js?v=1.2" yields ".js" and not ".2".
        url = stripQuery(url);
        int extStart = url.lastIndexOf(".");
        int urlLength = url.length();
        return extStart > 0 ? url.substring(extStart, urlLength) : "";
    }

    /**
     * 去除地址数据
     */
    public static String stripQuery(String url) {
        if (url == null)
            return url;
        // Everything from the first "?" on is dropped; "#" gets no special treatment.
        if (url.contains("?")) {
            return url.substring(0, url.indexOf("?"));
        }
        return url;
    }

    /**
     * 获取文件缓存地址
     */
    public static String getCachePath(String url) {
        if (TextUtils.isEmpty(url) || !isExternalStorageMounted()) {
            return null;
        }
        url = stripQuery(url);
        String fileName = getFileNameFromUrl(url);
        String dir = url;
        if (!TextUtils.isEmpty(fileName)) {
            // replace removes every occurrence of the name, not only the trailing one.
            dir = dir.replace(fileName, "");
        }
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        return rootDir + dir.replaceAll("://|/", File.separator);
    }

    /**
     * 获取文件在呢名称
     */
    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String fileExtension = getFileExtension(url);
        String mimeType = MIME_TYPES.get(fileExtension);
        int lastSlash;
        // The name is cut from the URL as passed in, so a caller that did not strip the query
        // keeps the query in the name.
        if (!TextUtils.isEmpty(mimeType) && (lastSlash = url.lastIndexOf("/")) >= 0 && lastSlash < url.length() - 1) {
            return url.substring(lastSlash + 1);
        }
        return "";
    }

    /**
     * 是否已经缓存
     */
    public static boolean isCached(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!enabled) {
            return false;
        }
        url = stripQuery(url);
        final String cachePath = getCachePath(url);
        if (fileExists(cachePath)) {
            // A null from the store, whether because nothing was recorded or because there is no
            // Context, counts as a mismatch.
            String storedMd5 = DownloadInfoStore.getString(url, null);
            String currentMd5 = md5(fileSignature(new File(cachePath)));
            if (TextUtils.isEmpty(storedMd5) || TextUtils.isEmpty(currentMd5) || !currentMd5.equals(storedMd5)) {
                // Deletion runs on a pooled thread, so this method returns false before the files
                // are gone.
                ThreadPools.executeInCache(new Runnable() {
                    @Override
                    public void run() {
                        DownloadFileUtils.deleteRecursively(new File(cachePath));
                    }
                });
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public static void deleteRecursively(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        // Children are deleted first because File.delete fails on a non-empty directory. The
        // results of delete are ignored.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            // listFiles returns null on an I/O error; the directory delete is still attempted.
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    deleteRecursively(file);
                }
            }
            dir.delete();
        } else {
            if (dir.exists()) {
                dir.delete();
            }
        }
    }

    public static String getRootedPath(String fileName) {
        if (TextUtils.isEmpty(fileName) || !isExternalStorageMounted()) {
            return null;
        }
        // A path already under rootDir is returned unchanged, so applying this twice does not
        // double the prefix.
        if (!fileName.startsWith(rootDir)) {
            return rootDir + fileName;
        }
        return fileName;
    }

    public static boolean fileExists(String file) {
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        return new File(file).exists();
    }

    public static void recordFile(String url, String path) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return;
        }
        url = stripQuery(url);
        File localFile = new File(path);
        if (!localFile.exists()) {
            return;
        }
        String fileSign = md5(fileSignature(localFile));
        // The key is the query-free URL, the same form isCached uses for its lookup.
        DownloadInfoStore.putString(url, fileSign);
    }

    private static String fileSignature(File localFile) {
        if (localFile == null) {
            return null;
        }
        // Only metadata is hashed, not file contents: any change to size or last-modified time, or
        // a different path, gives a different signature.
        return localFile.getAbsolutePath() + localFile.length() + localFile.lastModified() + localFile.getName();
    }

    /**
     * 创建md5
     */
    private static String md5(String input) {
        // Null or empty input gives an empty string, and an empty value always makes isCached
        // report a miss.
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            byte[] bytes = md.digest(input.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0..255, and single-digit values get
                // a leading zero, so the 16-byte digest becomes exactly 32 hex characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                sb.append(temp);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
