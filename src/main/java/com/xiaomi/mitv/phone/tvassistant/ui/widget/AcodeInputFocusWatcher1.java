/*
 * Moves focus to the widget's third digit field once the watched field holds any text; deleting
 * back to empty leaves focus where it is.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.text.Editable;

class AcodeInputFocusWatcher1 extends AcodeInputTextWatcher {

    final AcodeInputWidget widget;

    AcodeInputFocusWatcher1(AcodeInputWidget widget) {
        super(widget);
        this.widget = widget;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!s.toString().isEmpty()) {
            widget.digitInput3.requestFocus();
        }
    }
}
