/*
 * A PopupWindow subclass that adds only a no-argument constructor delegating to PopupWindow.
 */
package app.popup;

import android.widget.PopupWindow;

public class BasePopup extends PopupWindow {
    public BasePopup() {
        super();
    }
}
