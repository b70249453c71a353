package cache.disk;

import app.hash.Hasher;

import java.io.File;

/**
 * Disk cache without limits. Uses {@link Hasher} to generate file names.
 *
 */
public class UnlimitedDiskCache extends BaseDiskCache {

    /**
     * @param cacheDir        Directory for file caching
     * @param reserveCacheDir null-ok; Reserve directory for file caching. It's used when the primary directory isn't available.
     * @param fileNameGenerator {@linkplain Hasher Name generator} for cached files.
     */
    public UnlimitedDiskCache(File cacheDir, File reserveCacheDir,Hasher fileNameGenerator) {
        // Adds nothing to BaseDiskCache. Files are never evicted, and reserveCacheDir may be null.
        super(cacheDir, reserveCacheDir, fileNameGenerator);
    }
}
