/*
 * Renders one gallery image as a texture, filling its area with a background colour until the
 * texture is ready and then fading it in. An item starts either as a sized placeholder or from a
 * decoded Bitmap. startTime tracks whether the fade has begun, and isAnimating tells callers
 * whether frames must keep being drawn. release and transferFrom pass the old Bitmap to
 * DataItem.getCurrent(), and transferFrom moves a loaded texture between items without recycling
 * it.
 */
package app.gallery.render;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.fenrerex.assistant.gallery.common.MathUtils;
import com.fenrerex.assistant.gallery.ui.AnimatedBitmap;
import com.fenrerex.assistant.gallery.ui.GalleryCanvas;

import app.data.BitmapCallback;
import app.data.DataItem;

public class BitmapItem implements RenderItem {
    /**
     * Longest side allowed for placeholder sizes; it is static, so setMaxSize affects every later
     * fitSize call.
     */
    private static int maxSize = 640;
    private static int backgroundColor = 0xff222222;
    private static boolean showBackground = true;

    private int width;
    private int height;
    // -1: not drawn yet, -2: drawn before the texture was ready, -3: fade-in finished, otherwise fade-in start time
    private long startTime = -1;
    private AnimatedBitmap texture;
    private Bitmap bitmap;


    public BitmapItem(int w, int h) {
        fitSize(w, h);
    }

    public BitmapItem(Bitmap b) {
        width = b.getWidth();
        height = b.getHeight();
        bitmap = b;
        texture = new AnimatedBitmap(b);
    }

    public static void disableBackground() {
        showBackground = false;
    }

    public static void enableBackground() {
        showBackground = true;
    }

    private float computeFadeAlpha() {
        // The fade lasts 180 FrameClock units: alpha is 1 at the start and 0.5 halfway, then is
        // clamped to 0.
        float ratio = (FrameClock.now() - startTime) / 180f;
        return MathUtils.clamp(1 - ratio, 0, 1);
    }

    private static void deliverBitmap(BitmapCallback callback, Bitmap bitmap) {
        if (callback != null && bitmap != null) {
            callback.accept(bitmap);
        }
    }

    public static void setMaxSize(int maxSize) {
        BitmapItem.maxSize = maxSize;
    }

    public static void setBackgroundColor(int backgroundColor) {
        BitmapItem.backgroundColor = backgroundColor;
    }

    /**
     * A zero width or height falls back to maxSize by three quarters of it, 640 by 480 by default.
     * Sizes only shrink: 1280x720 scales by 0.5 to 640x360, while 300x200 stays as it is.
     */
    private void fitSize(int w, int h) {
        int refSize = maxSize;
        if (w == 0 || h == 0) {
            w = refSize;
            h = refSize * 3 / 4;
        }

        float scale = Math.min(1f, refSize / (float) Math.max(w, h));

        width  = Math.round(w * scale);
        height = Math.round(h * scale);
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void reset() {
    }

    @Override
    public void release() {
        if (texture != null) {
            texture.recycle();
            texture = null;
        }
        // The bitmap is passed on only when both the callback and the bitmap are non-null.
        deliverBitmap(DataItem.getCurrent(), bitmap);
        bitmap = null;
    }

    @Override
    public void draw(GalleryCanvas canvas, int x, int y, int width, int height) {
        if (texture != null && texture.isReady()) {
            // A texture that became ready after a background-only draw starts its fade now; one
            // already ready at the first draw never fades, because startTime stays -1.
            if (startTime == -2) {
                startTime = FrameClock.now();
            }
            if (isAnimating()) {
                texture.drawMixed(canvas, backgroundColor, computeFadeAlpha(), x, y, width, height);
            } else {
                texture.draw(canvas, x, y, width, height);
            }
        } else {
            if (startTime == -1) {
                startTime = -2;
            }
            if (showBackground) canvas.fillRect(x, y, width, height, backgroundColor);
        }
    }

    @Override
    public void drawRect(GalleryCanvas canvas, RectF source, RectF target) {
        if (texture != null && texture.isReady()) {
            texture.drawRegion(canvas, source, target);
        } else {
            // Regions are filled with the background colour whatever showBackground is set to.
            canvas.fillRect(target.left, target.top,
                target.width(), target.height(), backgroundColor);
        }
    }

    public RenderItem transferFrom(RenderItem renderItem) {
        if (renderItem == null) return this;
        if (!(renderItem instanceof BitmapItem)) {
            release();
            return renderItem;
        }
        BitmapItem item = (BitmapItem) renderItem;
        width = item.width;
        height = item.height;

        // The other item's bitmap and texture move here and its fields are cleared, so its release
        // below recycles nothing this item now uses. This item's old bitmap is passed on and its
        // old texture recycled first. When the other item has no texture, only its size is taken.
        if (item.texture != null) {
            deliverBitmap(DataItem.getCurrent(), bitmap);
            if (texture != null) texture.recycle();
            bitmap = item.bitmap;
            texture = item.texture;
            item.bitmap = null;
            item.texture = null;
        }
        item.release();
        return this;
    }

    public AnimatedBitmap getTexture() {
        return texture;
    }

    public boolean isAnimating() {
        if (texture != null && texture.isReady()) {
            // True while the texture is missing or not ready, so callers keep redrawing. False
            // once ready if no fade has started. The first check at or past 180 units marks the
            // fade finished.
            if (startTime < 0) return false;
            long interval = FrameClock.now() - startTime;
            if (interval >= 180) {
                startTime = -3;
                return false;
            }
        }
        return true;
    }

    public void ensureSize(int width, int height) {
        // A placeholder can be resized, but not once a bitmap has fixed the real size; zero sizes
        // are ignored.
        if (bitmap != null) return;
        if (width != 0 && height != 0) {
            fitSize(width, height);
        }
    }
}
