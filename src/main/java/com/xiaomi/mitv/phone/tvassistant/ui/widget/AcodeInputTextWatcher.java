/*
 * Moves focus to the widget's input2 field whenever the watched text becomes non-empty, so filling
 * one box advances to the next.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.text.Editable;

final class AcodeInputTextWatcher extends AcodeInputWatcherBase{

    private final AcodeInputWidget widget;
    AcodeInputTextWatcher(AcodeInputWidget widget) {
        super(widget);
        this.widget = widget;
    }

    public final void afterTextChanged(Editable s) {
        if (!s.toString().isEmpty()) {
            widget.input2.requestFocus();
        }
    }

}
