/*
 * Moves an ImageView through a load: placeholder on start, error drawable on failure, the resource
 * on success, and placeholder again on clear. Subclasses only supply setResource. Resource changes
 * go through setResourceInternal, so the tracked animatable follows the shown resource. Animated
 * resources start when they arrive and are started or stopped with the host lifecycle through
 * onStart and onStop.
 */
package image.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class ImageViewTarget<Z> extends ViewTarget<ImageView, Z>
    implements Transition.ViewAdapter {

  /**
   * The current resource when it is Animatable, otherwise null; kept so onStart and onStop can
   * resume or pause it.
   */
  private Animatable animatable;

  public ImageViewTarget(ImageView view) {
    super(view);
  }

  private void updateAnimatable(Z resource) {
    if (resource instanceof Animatable) {
      animatable = (Animatable) resource;
      animatable.start();
    } else {
      animatable = null;
    }
  }

  private void setResourceInternal(Z resource) {
    setResource(resource);
    updateAnimatable(resource);
  }

  @Override
  public void onStart() {
    if (animatable != null) {
      animatable.start();
    }
  }

  @Override
  public void onStop() {
    if (animatable != null) {
      animatable.stop();
    }
  }

  @Override
  public void onLoadStarted(Drawable placeholder) {
    super.onLoadStarted(placeholder);
    // setResource receives null first, which also drops any earlier animatable, before the
    // placeholder is shown.
    setResourceInternal(null);
    setDrawable(placeholder);
  }

  @Override
  public void onLoadFailed(Drawable errorDrawable) {
    super.onLoadFailed(errorDrawable);
    setResourceInternal(null);
    setDrawable(errorDrawable);
  }

  @Override
  public void onResourceReady(Z resource,
      Transition<? super Z> transition) {
    // A transition that returns true sets the view itself, so only the animation tracking is
    // updated. With no transition, or one that returns false, the resource is set directly.
    if (transition == null || !transition.transition(resource, this)) {
      setResourceInternal(resource);
    } else {
      updateAnimatable(resource);
    }
  }

  @Override
  public void onLoadCleared(Drawable placeholder) {
    super.onLoadCleared(placeholder);
    // Stopped first, because setResourceInternal(null) only drops the reference and would leave
    // the old animation running.
    if (animatable != null) {
      animatable.stop();
    }
    setResourceInternal(null);
    setDrawable(placeholder);
  }

  protected abstract void setResource(Z resource);


  /**
   * Sets the current drawable to show using the {@link android.widget.ImageView} view.
   */
  public void setDrawable(Drawable drawable) {
    view.setImageDrawable(drawable);
  }

  public Drawable getCurrentDrawable() {
    return view.getDrawable();
  }

}
