/*
 * Shows a loaded Bitmap in the wrapped ImageView; ImageViewTarget handles placeholders, animation
 * and lifecycle.
 */
package image.target;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapImageTarget extends ImageViewTarget<Bitmap> {

  public BitmapImageTarget(ImageView view) {
    super(view);
  }

  @Override
  protected void setResource(Bitmap resource) {
    view.setImageBitmap(resource);
  }

}
