package image.target;

/**
 * Receives the dimensions a Target2 reports from getSize.
 */
public interface SizeReadyCallback {

  /**
   * Called with the size to load the resource at.
   *
   * @param width the width to use for loading work.
   * @param height the height to use for loading work.
   */
  void onSizeReady(int width, int height);
}
