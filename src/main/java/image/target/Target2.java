package image.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * Destination of a load. It holds its request, reports its size through getSize, and gets load and
 * lifecycle callbacks through LifecycleListener. ImageViewTarget passes each placeholder or error
 * drawable straight to its ImageView.
 */
public interface Target2<R> extends LifecycleListener, Target<R> {

  /**
   * Sets the request for this target.
   *
   * @param request the request to keep.
   */
  void setRequest(Request request);

  /**
   * Return the request set for this target, or null if none was set.
   */
  Request getRequest();

  /**
   * Called when a load starts.
   *
   * @param placeholder the drawable to show while loading, if any.
   */
  void onLoadStarted(Drawable placeholder);

  /**
   * Called when the load is cleared.
   *
   * @param placeholder the drawable to show instead, if any.
   */
  void onLoadCleared(Drawable placeholder);

  /**
   * Called when the resource load fails.
   *
   * @param errorDrawable the drawable to show for the failure, if any.
   */
  void onLoadFailed(Drawable errorDrawable);

  /**
   * Called when the resource has successfully loaded.
   *
   * @param resource The loaded resource.
   * @param transition The transition to show the resource with, or {@code null}.
   */
  void onResourceReady(R resource, Transition<? super R> transition);


  /**
   * Asks this target to pass its size to the given {@link SizeReadyCallback}.
   */
  void getSize(SizeReadyCallback cb);

  /** Removes the given cb. */
  void removeCallback(SizeReadyCallback cb);

}
