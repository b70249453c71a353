/*
 * Stores Java-serialized objects in a DiskLruCache, one value per entry, keyed by the MD5 hex of
 * the caller's key. init replaces the process-wide instance. Because the cache handle is a static
 * shared by all instances, each construction first closes any DiskLruCache opened earlier. It then
 * opens one in a per-tag directory, versioned by the app's versionCode and capped at 10 MiB.
 * putObject writes through an editor from getSnapshot and commits, getObject reads through a
 * Snapshot from getEntry, and isCacheValid treats a stored Long as a write time in milliseconds.
 */
package app.data2;

import com.jakewharton.disklrucache.DiskLruCache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskCacheManager {
    /**
     * Static, so the most recently constructed instance decides which directory every instance
     * reads and writes.
     */
    private static DiskLruCache diskCache;
    //缓存文件最大值为10M
    private final long maxSize = 1024 * 1024 * 10;
    private static DiskCacheManager instance;

    public DiskCacheManager(Context context, String tag) {
        try {
            if (diskCache != null) {
                diskCache.close();
                diskCache = null;
            }
            int appVersion = getAppVersion(context);
            // Opening with the app version makes DiskLruCache discard stored entries whenever
            // versionCode changes. An IOException leaves diskCache null, and the methods below
            // then return null or do nothing.
            diskCache = DiskLruCache.open(getDiskCacheFile(context, tag), appVersion, 1, maxSize);
        } catch (IOException e) {
        }
    }

    /**
     * Null until init has been called.
     */
    public static synchronized DiskCacheManager getInstance() {
        return instance;
    }

    public static synchronized void init(Context context, String tag) {
        instance = new DiskCacheManager(context, tag);
    }

    // 缓存的时间戳在30分钟内视为有效
    public synchronized boolean isCacheValid(String key) {
        // Expects the entry under key to hold a Long time in milliseconds, valid while that time
        // plus 1800000 (30 minutes) is after now. Example: stored 1000000 stays valid until the
        // clock passes 2800000. getObject runs twice, reading the file each time.
        return getObject(key) != null && (Long) getObject(key) + 1800000L > System.currentTimeMillis();
    }

    /**
     * Returns null when the cache failed to open, on I/O error, or when DiskLruCache gives no
     * editor because another edit of that entry is in progress.
     */
    public DiskLruCache.Editor getSnapshot(String key) {
        DiskLruCache.Editor snapshot = null;
        if (diskCache != null) {
            try {
                String hashKey = hashKey(key);
                snapshot = diskCache.edit(hashKey);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return snapshot;
    }

    //file存储路径
    private File getDiskCacheFile(Context context, String tag) {
        String cachePath;
        // The external cache dir is used when storage is mounted or built in, falling back to the
        // internal cache when getExternalCacheDir is null; the tag becomes a subdirectory name.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            if (context.getExternalCacheDir() != null) {
                cachePath = context.getExternalCacheDir().getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + tag);
    }

    //apk版本号
    private int getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Used when the package lookup fails, so the cache is then opened with version 1.
        return 1;
    }

    //将输入的字符串转成字符串的MD5值
    public String hashKey(String key) {
        // Turns any caller key into a fixed-length string of lowercase hex digits, which
        // DiskLruCache accepts as a key where arbitrary text may not be.
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(key.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytesToHexString(messageDigest.digest());
    }

    /**
     * Returns null when no entry exists or deserialization fails. The cast to T is unchecked, so a
     * wrong type surfaces as ClassCastException where the caller assigns the result.
     */
    public <T> T getObject(String cacheKey) {
        InputStream is = getInputStream(cacheKey);
        if (is == null) {
            return null;
        }

        T object = null;
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(is);
            object = (T) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            // The snapshot's stream is closed here too, releasing the entry's file.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * Writes to value index 0, matching the single value per entry the cache was opened with.
     * Returns silently when no editor is available; on IOException the edit is aborted, so any
     * previous value stays.
     */
    public void putObject(String cacheKey, Object object) {
        DiskLruCache.Editor snapshot = null;
        OutputStream os = null;
        ObjectOutputStream out = null;
        try {
            snapshot = getSnapshot(cacheKey);
            if (snapshot == null) {
                return;
            }
            os = snapshot.newOutputStream(0);
            out = new ObjectOutputStream(os);
            out.writeObject(object);
            // Flushed before snapshot.commit() so all buffered bytes reach the stream first.
            out.flush();
            snapshot.commit();
        } catch (IOException e) {
            e.printStackTrace();
            if (snapshot != null) {
                try {
                    snapshot.abort();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Each byte is masked to 0..255 and padded to two digits. For example, 0x0A gives "0a" rather
     * than "a", so every digest byte takes exactly two characters.
     */
    private String bytesToHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                sb.append("0").append(Integer.toHexString(0xFF & bytes[i]));
            } else {
                sb.append(Integer.toHexString(0xFF & bytes[i]));
            }
        }
        return sb.toString();
    }

    //获取缓存文件
    public DiskLruCache.Snapshot getEntry(String key) {
        // Hashes with the same function as the writer, so equal caller keys find the same entry.
        String cacheKey = hashKey(key);
        DiskLruCache.Snapshot snapshot = null;
        if (diskCache != null) {
            try {
                snapshot = diskCache.get(cacheKey);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return snapshot;
    }

    //获取缓存文件的value
    private InputStream getInputStream(String key) {
        DiskLruCache.Snapshot entry = getEntry(key);
        if (entry == null) {
            return null;
        }
        // Index 0 is the only value per entry.
        return entry.getInputStream(0);
    }


}
