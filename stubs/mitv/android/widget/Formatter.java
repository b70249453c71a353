/*
 * Stand-in for the TV framework's number picker (mitv.android.widget, part of the TV system image,
 * not served by any registry): the formatter of the values a picker shows.
 */
package mitv.android.widget;

public interface Formatter {
    String format(int value);
}
