/*
 * Sets the bitmap on the target at once, then fades the wrapped view from transparent to opaque
 * over the given duration. The fade runs only when the flag for the image's origin (network, disc
 * cache or memory cache) is set. Origins with their flag off are shown without any animation.
 * animate is public and static, so it can fade any view.
 */
package app.display;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import image.display.ImageAware;

public class FadeInDisplayer implements ImageDisplayer {

    private final int duration;
    private final boolean animateNetwork;
    private final boolean animateDisc;
    private final boolean animateMemory;

    public FadeInDisplayer(int duration, boolean animateNetwork, boolean animateDisc, boolean animateMemory) {
        this.duration = duration;
        this.animateNetwork = animateNetwork;
        this.animateDisc = animateDisc;
        this.animateMemory = animateMemory;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap(bitmap);

        if ((animateNetwork && loadedFrom == LoadedFrom.NETWORK)
                || (animateDisc && loadedFrom == LoadedFrom.DISC_CACHE)
                || (animateMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
            // getWrappedView may return null; animate then does nothing.
            animate(imageAware.getWrappedView(), duration);
        }
    }

    public static void animate(View view, int durationMillis) {
        if (view != null) {
            Animation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(durationMillis);
            // The decelerate interpolator makes the fade start quickly and slow down towards full
            // opacity.
            fadeIn.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(fadeIn);
        }
    }
}
