/*
 * Stores images as files in a cache directory, naming each file by hashing its URI with the
 * supplied Hasher, so the same URI always maps to the same path. Both write paths stream into a
 * sibling ".tmp" file and rename it onto the final name only after a complete write; otherwise
 * they delete the temp file. fileFor resolves every URI to a file and falls back to the reserve
 * directory only when the primary one is missing and cannot be created. get returns that resolved
 * file without checking that it exists.
 */
package cache.disk;

import android.graphics.Bitmap;

import app.hash.Hasher;
import com.nostra13.universalimageloader.utils.IoUtils;
import app.imagecache.ImageFileCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base disk cache. Implements common functionality for disk cache.
 *
 */
public abstract class BaseDiskCache implements ImageFileCache {

    /**
     * PNG is lossless, so the Android encoder ignores compressQuality while this default format is
     * in use.
     */
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

    protected final File cacheDir;
    protected final File reserveCacheDir;

    /**
     * Size in bytes (32 KiB) of both the output buffer and the copy chunk that putStream passes to
     * IoUtils.copyStream.
     */
    protected int bufferSize = 32768;

    protected Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
    protected int compressQuality = 100;

    protected final Hasher fileNameGenerator;

    /**
     * @param cacheDir           Directory for file caching.
     * @param reserveCacheDir    null-ok; Reserve directory for file caching. It's used when the primary directory isn't available.
     * @param fileNameGenerator  Name generator for cached files. Generated names must be unique.
     */
    public BaseDiskCache(File cacheDir, File reserveCacheDir, Hasher fileNameGenerator) {
        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir argument must be not null");
        }
        if (fileNameGenerator == null) {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        }

        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public boolean putStream(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        File imageFile = fileFor(imageUri);
        // Writing to "<hash>.tmp" first means the final path only ever holds a complete file; a
        // reader never sees a partial download.
        File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
        boolean loaded = false;

        try {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
            try {
                // A false result (the copy did not finish) or a thrown exception both leave loaded
                // false, so the cleanup below removes the temp file and any exception still
                // propagates.
                loaded = IoUtils.copyStream(imageStream, os, listener, bufferSize);
            } finally {
                IoUtils.closeSilently(os);
            }
        } finally {
            // If the rename fails, the write is reported as failed and the orphaned temp file is
            // deleted too.
            if (loaded && !tmpFile.renameTo(imageFile)) {
                loaded = false;
            }
            if (!loaded) {
                tmpFile.delete();
            }
        }
        return loaded;
    }

    @Override
    public boolean putBitmap(String imageUri, Bitmap bitmap) throws IOException {
        File imageFile = fileFor(imageUri);
        File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
        // The stream is opened before the try, so a FileOutputStream failure throws here and
        // leaves no temp file to clean up.
        OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
        boolean savedSuccessfully = false;
        try {
            savedSuccessfully = bitmap.compress(compressFormat, compressQuality, os);
        } finally {
            IoUtils.closeSilently(os);
            if (savedSuccessfully && !tmpFile.renameTo(imageFile)) {
                savedSuccessfully = false;
            }
            if (!savedSuccessfully) {
                tmpFile.delete();
            }
        }
        // The bitmap is recycled only when no exception escaped, even if saving failed, so callers
        // must not draw it after this call returns.
        bitmap.recycle();
        return savedSuccessfully;
    }

    protected File fileFor(String imageUri) {
        String fileName = fileNameGenerator.hash(imageUri);
        File dir = cacheDir;
        // This runs on every put and get, so a missing primary directory is re-created on each
        // call; if neither directory can be made, the path still points into cacheDir.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            if (reserveCacheDir != null && (reserveCacheDir.exists() || reserveCacheDir.mkdirs())) {
                dir = reserveCacheDir;
            }
        }
        return new File(dir, fileName);
    }

    @Override
    public File get(String imageUri) {
        return fileFor(imageUri);
    }

}
