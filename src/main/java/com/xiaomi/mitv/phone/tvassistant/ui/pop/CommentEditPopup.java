/*
 * Declares a popup window type with no behavior of its own, holding only a two-value input-method
 * visibility enum.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.pop;

import android.widget.PopupWindow;

public class CommentEditPopup extends PopupWindow {
    public static enum CommentStatus {
        /**
         * 输入法可见
         */
        IME_SHOWN,

        /**
         * 输入法不可见
         */
        IME_HIDE
    }
}
