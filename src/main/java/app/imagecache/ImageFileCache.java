package app.imagecache;

import android.graphics.Bitmap;

import imageio.ImageStreams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface ImageFileCache {

    boolean putBitmap(String cacheKey, Bitmap bitmap) throws IOException;

    boolean putStream(String cacheKey, InputStream stream, ImageStreams.ImageCacheListener listener) throws IOException;

    File get(String cacheKey);

}
