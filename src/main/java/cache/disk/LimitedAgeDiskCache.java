package cache.disk;

import android.graphics.Bitmap;

import app.hash.Hasher;
import com.nostra13.universalimageloader.utils.IoUtils;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Disk cache limited by age
 *
 */
public class LimitedAgeDiskCache extends BaseDiskCache {

    private final long maxAge;

    /**
     * Time of last write, or when the file was first seen, in ms. It is kept in memory only, so
     * after a restart ages come from lastModified.
     */
    private final Map<File, Long> lastUsageDates = Collections.synchronizedMap(new HashMap<File, Long>());

    /**
     * @param cacheDir Directory for file caching.
     * @param maxAge   Max file age (in seconds). If file age exceeds this value then it's removed on next access.
     */
    public LimitedAgeDiskCache(File cacheDir, long maxAge) {
        this(cacheDir, null, DefaultConfigurationFactory.createFileNameGenerator()::generate, maxAge);
    }

    /**
     * @param cacheDir          Directory for file caching.
     * @param reserveCacheDir   null-ok; Reserve directory for file caching. It's used when the primary directory isn't available.
     * @param fileNameGenerator Name generator for cached files. Generated names must be unique.
     * @param maxAge            Max file age (in seconds). If file age exceeds this value then it's removed on next access.
     */
    public LimitedAgeDiskCache(File cacheDir, File reserveCacheDir, Hasher fileNameGenerator, long maxAge) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
        // For example, 86400 s becomes 86,400,000 ms.
        this.maxAge = maxAge * 1000; // to milliseconds
    }

    @Override
    public boolean putStream(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        boolean saved = super.putStream(imageUri, imageStream, listener);
        // Sets both the file's modification time and the map entry to now, so the age restarts at
        // every write.
        rememberUsage(imageUri);
        return saved;
    }

    @Override
    public boolean putBitmap(String imageUri, Bitmap bitmap) throws IOException {
        boolean saved = super.putBitmap(imageUri, bitmap);
        rememberUsage(imageUri);
        return saved;
    }

    @Override
    public File get(String imageUri) {
        File file = super.get(imageUri);
        if (file != null && file.exists()) {
            boolean cached;
            Long loadingDate = lastUsageDates.get(file);
            // A file not yet tracked, such as one from an earlier process, is aged by
            // lastModified. It is tracked only if still fresh.
            if (loadingDate == null) {
                cached = false;
                loadingDate = file.lastModified();
            } else {
                cached = true;
            }

            // Age counts from the last write, not the last read, because get never refreshes the
            // time. An expired file is deleted but its File is still returned, and it no longer
            // exists.
            if (System.currentTimeMillis() - loadingDate > maxAge) {
                file.delete();
                lastUsageDates.remove(file);
            } else if (!cached) {
                lastUsageDates.put(file, loadingDate);
            }
        }
        return file;
    }

    private void rememberUsage(String imageUri) {
        File file = fileFor(imageUri);
        long currentTime = System.currentTimeMillis();
        file.setLastModified(currentTime);
        lastUsageDates.put(file, currentTime);
    }
}
