/*
 * Hands a fixed size to Glide's size callback at once. The default constructor's Integer.MIN_VALUE
 * pair is the value Glide uses for Target.SIZE_ORIGINAL, which the validity check accepts.
 */
package image.target;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

/**
 * A target whose size is given in the constructor; without one, {@link Integer#MIN_VALUE} is
 * used for both dimensions.
 */
public abstract class SizedTarget<Z> extends BaseTarget<Z> {

  private final int width;
  private final int height;

  public SizedTarget() {
    this(Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  public SizedTarget(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public final void getSize(SizeReadyCallback callback) {
    // Checked on each call rather than in the constructor, so an invalid pair such as 0 by 100
    // fails only when a size is requested and never reaches the callback.
    if (!Util.isValidDimensions(width, height)) {
      throw new IllegalArgumentException("Width and height must both be > 0 or"
          + " Target#SIZE_ORIGINAL, but given width: " + width + " and height: " + height
          + ", either provide dimensions in the constructor or call override()");
    }
    callback.onSizeReady(width, height);
  }

  @Override
  public void removeCallback(SizeReadyCallback callback) {}

}
