/*
 * Maps download URLs to paths under baseDir on external storage and decides whether a cached copy
 * there is still valid. recordFile stores an MD5 of the file's path, size, modification time and
 * name, keyed by the URL without its query string. isCached recomputes that digest for the URL's
 * cache path and reports a hit only if both match; otherwise it deletes the path on a background
 * thread. Lookups give false or null when the URL is empty, the cache is not enabled, or external
 * storage is not mounted.
 */
package app.download;

import android.Manifest;
import android.os.Environment;
import android.text.TextUtils;

import com.evlerio.quasanix.common.Logger;
import app.util2.ThreadPools;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadFileCache {

    private static final String TAG = "t5.d";

    /**
     * While enabled is false, isCached reports no hit and deletes nothing.
     */
    private static boolean enabled = false;
    /**
     * Prefix for every resolved and cache path; URLs are turned into paths relative to it.
     */
    private static String baseDir = "";
    private static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Any state other than MEDIA_MOUNTED, read-only mounts included, counts as unavailable.
     */
    private static boolean isSdcardMounted() {
        String status = Environment.getExternalStorageState();
        boolean mounted = Environment.MEDIA_MOUNTED.equals(status);
        if (!mounted) {
            Logger.log(TAG, "sdcard 不可用");
        }
        return mounted;
    }

    /**
     *
     * 用于判断的数据的磁盘文件
     *
     * @param file
     *            文件
     * @return Key
     */
    private static String fileKey(File file) {
        if (file == null) {
            return null;
        }
        // A change to the file's size or modification time changes this key, so a record made
        // before the change no longer matches in isCached.
        StringBuffer sb = new StringBuffer();
        sb.append(file.getAbsolutePath());
        sb.append(file.length());
        sb.append(file.lastModified());
        sb.append(file.getName());
        return sb.toString();
    }

    /**
     * Deletes children before their directory, because File.delete fails on a non-empty directory;
     * the results of individual deletes are ignored.
     */
    public static void deleteRecursively(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i]);
                    }
                }
                file.delete();
            } else {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    public static boolean fileExists(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        File file = new File(fileName);
        return file.exists();
    }

    public static String resolvePath(String relativePath) {
        if (TextUtils.isEmpty(relativePath) || !isSdcardMounted()) {
            return null;
        }
        // Adds baseDir only when the path does not already start with it, so resolving an already
        // resolved path does not prefix it twice.
        if (!relativePath.startsWith(baseDir)) {
            relativePath = baseDir + relativePath;
        }
        return relativePath;
    }

    public static String getCacheDir(String url) {
        if (TextUtils.isEmpty(url) || !isSdcardMounted()) {
            return null;
        }
        url = stripQuery(url);

        String fileName = getFileName(url);
        if (!TextUtils.isEmpty(fileName)) {
            // 去除最后路径
            url = url.replace(fileName, "");
        }
        // 结尾加/
        if (!url.endsWith(File.separator)) {
            url += File.separator;
        }

        return baseDir + url.replaceAll("://|/", File.separator);
    }

    /**
     * Returns the last path segment only when the URL's extension is a key in mimeTypes. An
     * unknown extension or a URL ending in "/" gives "", and an empty URL gives null. The query
     * string is not removed here; getCacheDir strips it before calling.
     */
    public static String getFileName(String url) {
        String fileName = "";
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String extendName = getExtension(url);
        if (!TextUtils.isEmpty(mimeTypes.get(extendName))) {
            int index = url.lastIndexOf("/");
            if (index >= 0 && index < (url.length() - 1)) {
                fileName = url.substring(index + 1);
            }
        }
        return fileName;
    }

    public static String getExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String extend = "";
        String newUrl = stripQuery(url);
        int index = newUrl.lastIndexOf(".");
        if (index > 0) {
            extend = newUrl.substring(index, newUrl.length());
        }
        return extend;
    }

    /**
     * 压缩文件扩展
     */
    private static List<String> archiveExtensions = Arrays.asList(".zip", ".tar", ".gz", ".7z");
    /**
     * Only the keys are read, by getFileName, to decide whether the last segment is a file name;
     * the MIME values are not read in this class.
     */
    private static Map<String, String> mimeTypes = new HashMap<String, String>();

    static {
        mimeTypes.put(".css", "text/css");
        mimeTypes.put(".html", "text/html");
        mimeTypes.put(".js", "application/javascript");
        mimeTypes.put(".xml", "text/xml");
        mimeTypes.put(".png", "image/png");
        mimeTypes.put(".gif", "image/gif");
        mimeTypes.put(".jpe", "image/jpeg");
        mimeTypes.put(".jpeg", "image/jpeg");
        mimeTypes.put(".jpg", "application/x-jpg");
        mimeTypes.put(".txt", "text/plain");
        mimeTypes.put(".svg", "text/xml");
        mimeTypes.put(".ttf", "font/ttf");
        mimeTypes.put(".woff", "font/woff");
        mimeTypes.put(".json", "application/json");
        mimeTypes.put(".pdf", "application/pdf");
        mimeTypes.put(".gz", "application/x-gzip");
        mimeTypes.put(".avi", "video/avi");
    }

    /**
     * 判断文件是否缓存
     *
     * @param url
     * @return
     */
    public static boolean isCached(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // 增加配置文件判断
        if (!enabled) {
            return false;
        }
        // The query is removed so that the record key matches the one recordFile stored for the
        // same URL.
        url = stripQuery(url);
        final String path = getCacheDir(url);
        if (fileExists(path)) {
            String name = DownloadInfoStore.getRecord(url, null);
            // 重新计算文件md5
            String keyMd5 = md5(fileKey(new File(path)));
            // A missing record, a failed digest or a changed file all count as stale. The path is
            // then deleted asynchronously and this call returns false at once, without waiting for
            // the deletion.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(keyMd5) || !name.equals(keyMd5)) {
                ThreadPools.execute(new Runnable() {
                    @Override
                    public void run() {
                        deleteRecursively(new File(path));
                    }
                });
            } else {
                return true;
            }

        }
        return false;
    }

    /**
     * Hashes the string's bytes in the platform default charset. Returns "" for empty input or
     * when MD5 is unavailable, and isCached treats that as a mismatch.
     */
    private static String md5(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        try {
            // 加密的类型
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 将传入的字符串转换为byte数组
            byte[] bt = src.getBytes();
            // 将byte数组传入加密的实现类
            byte[] md5bt = md.digest(bt);
            // 将加密好的byte数据转换成16进制的字符串
            return getString(md5bt);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Pads single-digit values so each byte yields two lowercase hex digits: 0x0a becomes "0a" and
     * -1 becomes "ff". An MD5 digest therefore gives a 32-character string.
     */
    private static String getString(byte[] tmp) {

        // 如果要往StringBuilder中增加数据
        StringBuilder sb = new StringBuilder();
        for (byte b : tmp) {
            // 将每个byte数据与 0xff进行与运算，然后再转为int
            int temp = b & 0xff;
            // 将每次运算得到的int数据转为16进制的字符串
            String tempHex = Integer.toHexString(temp);
            if (tempHex.length() == 1) {
                tempHex = "0" + tempHex;
            }
            // 将每次运算的得到的数据进行增加
            sb.append(tempHex);
        }
        return sb.toString();

    }

    // 去掉query参数
    public static String stripQuery(String url) {
        // Cuts at the first "?", so "a?b?c" becomes "a"; null and URLs without "?" come back
        // unchanged.
        if (url != null && url.contains("?")) {
            return url.substring(0, url.indexOf("?"));
        } else {
            return url;
        }
    }

    /**
     * 记录文件对应的md5值
     * @param url
     * @param filePath
     */
    public static void recordFile(String url, String filePath) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            return;
        }

        // For isCached to hit later, filePath must be the same path getCacheDir gives for this
        // URL, since that is where the key is recomputed.
        url = stripQuery(url);
        File cacheFile = new File(filePath);
        if (!cacheFile.exists()) {
            return;
        }
        // 文件包括目录只记录md5值
        DownloadInfoStore.putRecord(url, md5(fileKey(cacheFile)));
    }
}
