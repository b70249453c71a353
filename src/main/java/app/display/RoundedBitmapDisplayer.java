/*
 * Displays bitmaps with rounded corners by wrapping each one in a drawable that paints the bitmap
 * through a shader onto a rounded rectangle. The rectangle is inset by margin. Each time the
 * drawable's bounds change, the shader matrix is rebuilt. The matrix stretches the bitmap, minus
 * its own margin, over the inset area. Only ImageViewAware targets are accepted.
 */
package app.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import image.display.ImageAware;
import image.display.ImageViewAware;

public class RoundedBitmapDisplayer implements ImageDisplayer {
    protected final int cornerRadius;
    protected final int margin;

    public RoundedBitmapDisplayer(int cornerRadius) {
        this(cornerRadius, 0);
    }

    public RoundedBitmapDisplayer(int cornerRadius, int margin) {
        this.cornerRadius = cornerRadius;
        this.margin = margin;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Rejects any target that is not an ImageViewAware with an exception before a drawable is
        // set.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius, margin));
    }

    public static class RoundedDrawable extends Drawable {

        protected final float cornerRadius;
        protected final int margin;

        protected final RectF imageBounds;
        protected final RectF bounds = new RectF();
        protected final BitmapShader shader;
        protected final Paint paint;

        public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
            this.cornerRadius = cornerRadius;
            this.margin = margin;

            // CLAMP repeats the edge pixels if the shader samples outside the bitmap.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Example: a 100x80 bitmap with margin 4 gives a source area of 4,4 to 96,76, so the
            // margin strip of the bitmap is cut off.
            imageBounds = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        @Override
        public void draw(Canvas canvas) {
            // bounds stays empty until onBoundsChange runs, so nothing is drawn before the
            // drawable is laid out.
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Only width and height are used, so the rectangle is placed relative to 0,0. Example:
            // bounds 200x160 with margin 4 give 4,4 to 196,156.
            this.bounds.set(margin, margin, bounds.width() - margin, bounds.height() - margin);

            // Resize the original bitmap to fit the new bound
            Matrix shaderMatrix = new Matrix();
            // FILL scales x and y separately, so aspect ratio is not kept. Example: the 92x72 area
            // above is stretched to 192x152.
            shaderMatrix.setRectToRect(imageBounds, this.bounds, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(shaderMatrix);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            // Translucent, because the pixels outside the rounded corners are left unpainted.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
