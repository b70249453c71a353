// Stand-in for the MIUI framework class miui.util.ImageUtils (part of the phone's system image,
// served by no registry): only the members this project calls.
package miui.util;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageUtils {

    private ImageUtils() {
    }

    public static void fastBlur(Context context, Bitmap src, Bitmap out, int radius) {
        fastBlur(src, out, radius);
    }

    /**
     * Writes a blurred copy of src, scaled to out's size, into out: three passes of a box blur of
     * the given radius in each direction, which approach a Gaussian blur.
     */
    public static void fastBlur(Bitmap src, Bitmap out, int radius) {
        int w = out.getWidth();
        int h = out.getHeight();
        Bitmap scaled = (src.getWidth() == w && src.getHeight() == h)
                ? src : Bitmap.createScaledBitmap(src, w, h, true);
        int[] pixels = new int[w * h];
        scaled.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius > 0) {
            int[] tmp = new int[w * h];
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, tmp, w, h, radius, true);
                boxBlur(tmp, pixels, w, h, radius, false);
            }
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    // Averages each channel over a window of 2r+1 pixels along rows (or columns), clamping at
    // the edges.
    private static void boxBlur(int[] in, int[] res, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            for (int k = -r; k <= r; k++) {
                int p = in[index(line, clamp(k, len), w, horizontal)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                res[index(line, i, w, horizontal)] = (int) (a / window) << 24 | (int) (red / window) << 16
                        | (int) (g / window) << 8 | (int) (b / window);
                int outP = in[index(line, clamp(i - r, len), w, horizontal)];
                int inP = in[index(line, clamp(i + r + 1, len), w, horizontal)];
                a += (inP >>> 24) - (outP >>> 24);
                red += ((inP >> 16) & 0xff) - ((outP >> 16) & 0xff);
                g += ((inP >> 8) & 0xff) - ((outP >> 8) & 0xff);
                b += (inP & 0xff) - (outP & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
