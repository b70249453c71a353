package swipe;

/**
 * Scroll events of a swipeable view: onScrollStart when a drag begins, onScroll with the moved
 * distance, onScrollEnd once the gesture is over. A vertical swipe up or down ends the gesture.
 */
public interface OnSwipeScrollListener {
    void onScrollStart();

    void onScroll(int dx, int dy);

    void onScrollEnd();

    default void onSwipeUp() {
        onScrollEnd();
    }

    default void onSwipeDown() {
        onScrollEnd();
    }
}
