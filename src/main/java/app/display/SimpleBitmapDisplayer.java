/*
 * Sets the bitmap on the target as-is, whatever its origin.
 */
package app.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import image.display.ImageAware;

/**
 * Just displays bitmap in {@link ImageAware}
 */
public final class SimpleBitmapDisplayer implements ImageDisplayer {
    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap(bitmap);
    }
}
