/*
 * Stand-in for the TV framework's number picker (mitv.android.widget, part of the TV system image,
 * not served by any registry): told when the picker's wheel starts (1, a finger drags it) and stops
 * (0, idle) scrolling.
 */
package mitv.android.widget;

public interface OnScrollListener {
    int SCROLL_STATE_IDLE = 0;
    int SCROLL_STATE_TOUCH_SCROLL = 1;

    void onScrollStateChange(NumberPicker view, int scrollState);
}
