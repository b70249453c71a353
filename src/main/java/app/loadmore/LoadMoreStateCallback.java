/*
 * Callback pair that reports the start and the end of a load.
 */
package app.loadmore;

public interface LoadMoreStateCallback {
  void onLoadStart();

  void onLoadEnd();
}
