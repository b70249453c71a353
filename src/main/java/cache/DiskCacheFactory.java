package cache;

import android.content.Context;

import java.io.File;

/**
 * Makes the response cache in the app's cache folder.
 */
public class DiskCacheFactory {
    public static DiskCache create(Context context, int maxSize) {
        return new DiskCache(new File(context.getCacheDir(), "net"), maxSize);
    }
}
