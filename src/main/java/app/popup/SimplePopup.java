/*
 * A PopupWindow subclass that adds no members of its own.
 */
package app.popup;

import android.widget.PopupWindow;

public class SimplePopup extends PopupWindow {
}
