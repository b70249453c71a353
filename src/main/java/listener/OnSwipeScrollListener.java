package listener;

/**
 * Swipe and scroll events of a list: onSwipe when the user starts dragging it, onScroll with the
 * rows on screen while it moves, onScrollStop once it rests.
 */
public interface OnSwipeScrollListener {
    void onSwipe();

    void onScroll(int firstVisibleItem, int visibleItemCount);

    void onScrollStop();
}
