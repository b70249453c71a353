package cache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Response cache on disk: one file per key holding the expiry time and the bytes. When the files
 * pass the size limit, the oldest are removed.
 */
public class DiskCache {

    public static class CacheEntry {
        public byte[] data;
        public long expiresAt;

        public boolean isExpired() {
            return System.currentTimeMillis() > expiresAt;
        }
    }

    private final File dir;
    private final long maxSize;

    DiskCache(File dir, long maxSize) {
        this.dir = dir;
        this.maxSize = maxSize;
    }

    public synchronized void initialize() {
        dir.mkdirs();
    }

    public synchronized CacheEntry get(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            CacheEntry entry = new CacheEntry();
            entry.expiresAt = in.readLong();
            entry.data = new byte[(int) file.length() - 8];
            in.readFully(entry.data);
            return entry;
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    public synchronized void put(String key, CacheEntry entry) {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeLong(entry.expiresAt);
            out.write(entry.data);
        } catch (IOException e) {
            return;
        }
        trim();
    }

    public synchronized void remove(String key) {
        new File(dir, key).delete();
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (int i = 0; i < files.length && total > maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
