/*
 * Finds the dominant colour of an image, either loaded from a URL through Glide or passed in as a
 * bitmap, and reports it through ColorCallback. Both the loading and the palette generation are
 * asynchronous, so the callback fires after the call has returned. A null context or an empty URL
 * returns silently and never calls back.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evlerio.quasanix.common.Logger;
import com.bumptech.glide.Glide;
import image.target.SizedTarget;
import com.bumptech.glide.request.transition.Transition;
import android.support.v7.graphics.Palette;

public class PaletteHelper {
    public static void extractColorFromUrl(Context context, String imageUrl, final ColorCallback callback) {
        if (context == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        try {
            // load the image as a bitmap
            Glide.with(context).asBitmap().load(imageUrl).into(new SizedTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    try {
                        // A null rect makes extractColor sample the whole bitmap.
                        extractColor(resource, null, callback);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void extractColor(Bitmap bitmap, int[] rect, final ColorCallback callback) {
        if (bitmap == null) {
            if (callback != null) {
                callback.onError("Bitmap is null!");
            }
            return;
        }
        // The region is left, top, right, bottom; a rect with fewer than four entries is ignored
        // and the full bitmap is used instead.
        int[] rectPosition = new int[]{0, 0, bitmap.getWidth(), bitmap.getHeight()};
        // Without a valid region, use the whole image
        if (rect == null || rect.length < 4) {
            rect = rectPosition;
        }
        // clearFilters removes Palette's default filter, so near-black and near-white colours can
        // also come out as dominant.
        Palette.from(bitmap)
                .maximumColorCount(32)
                .clearFilters()
                .setRegion(rect[0], rect[1], rect[2], rect[3])
                .generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        // When there is no dominant swatch the callback receives 0, which as an
                        // ARGB int is fully transparent black.
                        int defaultColor = 0x000000;
                        int color = palette.getDominantColor(defaultColor);
                        Logger.log("Palette", "Palette Bitmap color:" + color);

                        if (callback != null) {
                            callback.onColor(color);
                        }
                    }
                });
    }

    /**
     * extractColor calls onError only for a null bitmap.
     */
    public interface ColorCallback {
        void onColor(int color);

        void onError(String errorMessage);
    }
}
