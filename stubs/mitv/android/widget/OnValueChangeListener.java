/*
 * Stand-in for the TV framework's number picker (mitv.android.widget, part of the TV system image,
 * not served by any registry): told each time the picker's value changes.
 */
package mitv.android.widget;

public interface OnValueChangeListener {
    void onValueChange(NumberPicker picker, int oldVal, int newVal);
}
