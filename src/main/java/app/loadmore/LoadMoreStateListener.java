/*
 * Listener for load state changes, with one call each for retry, complete, error and start.
 */
package app.loadmore;

public interface LoadMoreStateListener {
  void onStateChanged(int state, boolean changed, boolean isFirstEnd);

  void onLoadRetry();

  void onComplete();

  void onLoadError();

  void onLoadStart();
}
