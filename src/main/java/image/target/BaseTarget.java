/*
 * Subclasses need only supply sizing and onResourceReady; the lifecycle and load callbacks are
 * empty hooks to override.
 */
package image.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;

/** A base {@link Target2} that keeps its request and ignores lifecycle and load callbacks. */
public abstract class BaseTarget<Z> implements Target2<Z> {

  /**
   * Null until setRequest runs; getRequest returns this same reference.
   */
  private Request request;

  @Override
  public void onLoadStarted(Drawable placeholder) { }

  @Override
  public void onLoadFailed(Drawable errorDrawable) { }

  @Override
  public void onLoadCleared(Drawable placeholder) { }

  @Override
  public void setRequest(Request request) {
    this.request = request;
  }

  @Override
  public Request getRequest() {
    return request;
  }

  @Override
  public void onStart() { }

  @Override
  public void onStop() { }

  @Override
  public void onDestroy() { }

}
