/*
 * Declares a popup window subclass that adds no fields or behavior.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.pop;

import android.widget.PopupWindow;

public class PlainPopup extends PopupWindow {
}
