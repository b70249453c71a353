/*
 * Shows a loaded Drawable in the wrapped ImageView; ImageViewTarget starts and stops animated
 * drawables.
 */
package image.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableImageTarget extends ImageViewTarget<Drawable> {

  public DrawableImageTarget(ImageView view) {
    super(view);
  }

  @Override
  protected void setResource(Drawable resource) {
    view.setImageDrawable(resource);
  }

}
