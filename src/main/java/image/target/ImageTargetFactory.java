package image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;

public class ImageTargetFactory {

  /**
   * Return appropriate viewTarget based on classz.
   *
   * @param classz the class of the resource the target is created for.
   */
  @SuppressWarnings("unchecked")
  public <Z> ViewTarget<ImageView, Z> createTarget(ImageView imageView,
      Class<Z> classz) {
    // Bitmap must match exactly, while any Drawable subtype is accepted. Every other class throws
    // IllegalArgumentException.
    if (Bitmap.class.equals(classz)) {
      return (ViewTarget<ImageView, Z>) new BitmapImageTarget(imageView);
    }
    if (Drawable.class.isAssignableFrom(classz)) {
      return (ViewTarget<ImageView, Z>) new DrawableImageTarget(imageView);
    }
    throw new IllegalArgumentException(
        "Unhandled class: " + classz + ", try .as*(Class)" + ".transcode(ResourceTranscoder)");
  }

}
